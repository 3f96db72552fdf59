/*
 * All tests share one client start, and each test begins with an empty schedule. The form tests
 * fill fields, submit, and read the status line that comes back. The other tests add entries
 * directly through QuickJoinStore at fixed offsets from now, then read the Active Quick Joins list
 * or the HUD lines that wait prints.
 */
package jaltavik.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalTime;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on: field checks, the 12-hour clock, the time-left format, paging,
 * warning thresholds and the entries that are never joined.
 */
class QuickJoinRulesTest extends ConsoleClientTest {
    @BeforeAll
    static void startGame() throws ReflectiveOperationException {
        start();
    }

    @BeforeEach
    void emptySchedule() {
        clearEntries();
    }

    /**
     * Every entry added here is a TIMER entry with an empty label and a creation time of 1.
     */
    private static void addEntry(String id, String ip, long targetEpochMs, boolean paused) {
        QuickJoinStore.addEntry(new QuickJoinStore.QuickJoinEntry(id, ip, QuickJoinStore.TriggerMode.TIMER, "", targetEpochMs, 1L, paused));
    }

    /**
     * The output of the commands is discarded, so the result holds only what showed after Set
     * Quick Join was pressed, including its status message.
     */
    private static String status(String... commands) throws InterruptedException {
        run(commands);
        return run("click Set Quick Join", "show");
    }

    @Test
    void setTimeFieldsAreCheckedInTurn() throws Exception {
        // With no text after the field number, type clears field 1, and the IP check is expected
        // to fail first.
        assertTrue(status("modmenu", "type 1").contains("Enter a Quick Join IP first."));
        assertTrue(status("type 1 check.example").contains("Hour is required."));
        // Digits only, at most two of them.
        assertTrue(run("type 2 1a34", "show").contains("field 2: \"13\""));
        // The 13 kept from 1a34 passes the digit filter but fails the 1 to 12 range.
        assertTrue(status().contains("Hour must be between 1 and 12."));
        assertTrue(status("type 2 1", "type 3 60").contains("Minute must be between 0 and 59."));
        assertTrue(QuickJoinStore.getEntries().isEmpty());
    }

    @Test
    void timerFieldsAreCheckedInTurn() throws Exception {
        assertTrue(status("modmenu", "click Set Time", "type 1 check.example").contains("Timer days is required."));
        // Other fields are filled so that only days fails: 3651 is one above the 3650 limit.
        assertTrue(status("type 2 3651", "type 3 0", "type 4 0", "type 5 0").contains("Timer days must be between 0 and 3650."));
        assertTrue(status("type 2 0", "type 3 24").contains("Timer hours must be between 0 and 23."));
        assertTrue(status("type 3 0").contains("Timer cannot be all zeros."));
        assertTrue(QuickJoinStore.getEntries().isEmpty());
    }

    @Test
    void twelveAmIsMidnightAndTwelvePmIsNoon() throws Exception {
        // The hour starts on AM, so 12 means 00:00, which has always passed today.
        assertTrue(status("modmenu", "type 1 noon.example", "type 2 12", "type 3 0").contains("That time already passed today."));
        // The AM button is expected to switch to PM, so the same 12:00 now means noon.
        String noon = status("click AM");
        if (LocalTime.now().isBefore(LocalTime.NOON)) {
            assertTrue(noon.contains("Quick join set for ") && noon.contains("12:00 PM"), noon);
        } else {
            assertTrue(noon.contains("That time already passed today."), noon);
        }
    }

    @Test
    void timeLeftDropsLeadingZeroUnitsOnly() throws Exception {
        long now = System.currentTimeMillis();
        // 3_725_500 ms is 1h 2m 5.5s. The half second keeps the whole seconds from dropping below
        // 5 before the list is shown.
        addEntry("hours", "h.example", now + 3_725_500L, false);
        // 86_403_500 ms is 1d 0h 0m 3.5s. Zero units between nonzero ones are still shown.
        addEntry("day", "d.example", now + 86_403_500L, false);
        // A target of 1 ms after the epoch is already past, so the entry shows as Due now.
        addEntry("due", "due.example", 1L, false);
        addEntry("seconds", "s.example", now + 5_500L, false);
        String list = run("modmenu", "click Active Quick Joins", "show");
        assertTrue(list.contains("h.example | Timer | 1h 2m 5s"), list);
        assertTrue(list.contains("d.example | Timer | 1d 0h 0m 3s"), list);
        assertTrue(list.contains("due.example | Timer | Due now"), list);
        assertTrue(list.contains("s.example | Timer | 5s"), list);
    }

    @Test
    void listPagesByFourAndFallsBackWhenTheLastPageEmpties() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 5; i++) {
            // Entry i is i hours ahead, so page5 has the latest target and is expected on the
            // second page.
            addEntry("page" + i, "page" + i + ".example", now + i * 3_600_000L, false);
        }
        String first = run("modmenu", "click Active Quick Joins", "show");
        assertTrue(first.contains("Page 1 / 2") && first.contains("[Next >]") && !first.contains("[< Prev]"), first);
        // Splitting with limit -1 keeps the trailing piece, so the number of pieces minus one is
        // the number of Cancel buttons.
        assertEquals(4, first.split("\\[Cancel]", -1).length - 1);
        assertFalse(first.contains("page5.example"));

        String second = run("click Next >", "show");
        assertTrue(second.contains("Page 2 / 2") && second.contains("page5.example") && second.contains("[< Prev]"), second);
        assertFalse(second.contains("[Next >]"));

        // Cancelling the only entry on page 2 leaves 4 entries. The list is expected to move back
        // to page 1 of 1.
        String fallback = run("click Cancel", "show");
        assertTrue(fallback.contains("Page 1 / 1") && fallback.contains("page4.example"), fallback);
        assertFalse(fallback.contains("page5.example"));
    }

    @Test
    void severalThresholdsCrossedAtOnceWarnOfTheSmallest() throws Exception {
        // 700.5 s is about 11m 40s, still above the 10-minute mark, so no warning is due in the
        // 2-second wait.
        addEntry("warn", "warn.example", System.currentTimeMillis() + 700_500L, false);
        assertFalse(run("wait 2").contains("[hud]"));
        // The same entry now 250 seconds away has crossed both 10 and 5 minutes since the last sweep.
        QuickJoinStore.removeEntry("warn");
        addEntry("warn", "warn.example", System.currentTimeMillis() + 250_000L, false);
        // A single line is expected, for the 5-minute mark only.
        assertEquals("[hud] 5 minutes before it quickjoins warn.example!\n", run("wait 2"));
    }

    @Test
    void pausedEntriesAndUnparsableAddressesAreNeverJoined() throws Exception {
        addEntry("paused", "paused.example", 1L, true);
        // The host contains a space and the port 99999 is above 65535.
        addEntry("bad", "bad host:99999", 2L, false);
        assertFalse(run("wait 3").contains("[connect]"));
        // The test expects the unparsable entry to be removed and only the paused one to remain.
        assertEquals("paused", QuickJoinStore.getEntries().getFirst().id());
        assertEquals(1, QuickJoinStore.getEntries().size());
    }
}
