/*
 * Drives the mod through one console client that is started once for the class. Each test types
 * into the config screen or adds entries directly, reads what show and wait print, and then checks
 * QuickJoinStore or the config file. Entries are cleared before each test, but the client and its
 * open screen carry over from one test to the next, so commands such as modmenu open over whatever
 * screen the last test left. Only the first test has a fixed place in the order.
 */
package jaltavik.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One short test for each job, driven through the console client as a player drives it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class QuickJoinJobsTest extends ConsoleClientTest {
    @BeforeAll
    static void startGame() throws ReflectiveOperationException {
        start();
    }

    @BeforeEach
    void emptySchedule() {
        // This empties the schedule and nothing more, so a test may still start on the screen that
        // the previous test left open.
        clearEntries();
    }

    /**
     * Ordered first so that it still sees the title screen and the config file the mod wrote on
     * load, before any test has scheduled an entry.
     */
    @Test
    @Order(1)
    void loadingTheModCreatesItsConfigAndShowsTheTitleScreen() throws Exception {
        assertTrue(run("show").contains("== Title Screen =="));
        assertTrue(Files.readString(configFile()).contains("\"entries\": []"));
    }

    @Test
    void configScreenOpensFromModMenuWithTheSavedIpAndGoesBack() throws Exception {
        QuickJoinStore.setDefaultServerIp("saved.example");
        // The first line of show is the title of the screen, so the checks below can tell that
        // Done and escape return to the screen modmenu opened over.
        String opener = run("show").lines().findFirst().orElseThrow();
        String screen = run("modmenu", "show");
        assertTrue(screen.contains("== Quick Join =="), screen);
        assertTrue(screen.contains("Mode Selection   Set Time"), screen);
        assertTrue(screen.contains("Hour   Minute   AM / PM"), screen);
        assertTrue(screen.contains("field 1: \"saved.example\""), screen);
        assertTrue(run("click Done", "show").startsWith(opener));
        assertTrue(run("modmenu", "escape", "show").startsWith(opener));
    }

    @Test
    void setTimeSchedulesAJoinLaterToday() throws Exception {
        // At 23:59 or later, 11:59 PM has already passed today and the form would refuse it.
        assumeTrue(LocalTime.now().isBefore(LocalTime.of(23, 59)), "no later minute is left today");
        // The hour field starts on AM, and clicking that button is expected to switch it to PM,
        // which makes the target 23:59.
        String screen = run("modmenu", "type 1 today.example", "type 2 11", "type 3 59", "click AM", "click Set Quick Join", "show");
        assertTrue(screen.contains("Quick join set for ") && screen.contains("11:59 PM"), screen);
        QuickJoinStore.QuickJoinEntry entry = QuickJoinStore.getEntries().getFirst();
        assertEquals("today.example", entry.serverIp());
        assertEquals(QuickJoinStore.TriggerMode.SET_TIME_TODAY, entry.triggerMode());
        assertEquals(LocalTime.of(23, 59), LocalTime.ofInstant(Instant.ofEpochMilli(entry.targetEpochMs()), ZoneId.systemDefault()));
    }

    @Test
    void timerSchedulesAJoinAfterItsDuration() throws Exception {
        long before = System.currentTimeMillis();
        // This is 1 day and 3 seconds: 86_400_000 + 3_000 = 86_403_000 ms.
        String screen = scheduleTimer("timer.example", 1, 0, 0, 3);
        assertTrue(screen.contains("Quick join set for "), screen);
        QuickJoinStore.QuickJoinEntry entry = QuickJoinStore.getEntries().getFirst();
        assertEquals(QuickJoinStore.TriggerMode.TIMER, entry.triggerMode());
        // The target must fall at least 86_403_000 ms after the time taken before scheduling, and
        // at most that far after the time taken after it.
        assertTrue(entry.targetEpochMs() - before >= 86_403_000L && entry.targetEpochMs() - System.currentTimeMillis() <= 86_403_000L);
    }

    @Test
    void activeListShowsEachEntryAndGoesBack() throws Exception {
        assertTrue(run("modmenu", "click Active Quick Joins", "show").contains("No active quick joins."));
        scheduleTimer("list.example", 0, 2, 0, 0);
        String list = run("click Active Quick Joins", "show");
        // Some time passes between scheduling a 2h timer and showing the list, so the time left
        // may read 1h 59m 58s or 59s.
        assertTrue(list.matches("(?s).*list\\.example \\| Timer \\| 1h 59m 5[89]s.*"), list);
        assertTrue(list.contains("Timer: 2h -> "), list);
        assertTrue(list.contains("Page 1 / 1"), list);
        assertTrue(run("click Back", "show").contains("== Quick Join =="));
        assertTrue(run("click Active Quick Joins", "escape", "show").contains("== Quick Join =="));
    }

    @Test
    void pausedEntryIsNotJoinedUntilResumed() throws Exception {
        // A 1-second timer is paused before any wait runs, so the only thing holding it back is
        // the pause.
        scheduleTimer("pause.example", 0, 0, 0, 1);
        String list = run("click Active Quick Joins", "click Pause", "show");
        assertTrue(list.contains("pause.example | Timer | Paused") && list.contains("[Resume]"), list);
        assertFalse(run("wait 2").contains("[connect]"));
        // No port was typed, and the connect line is expected to add the default 25565.
        assertTrue(run("click Resume", "wait 2").contains("[connect] QuickJoin Target at pause.example:25565"));
    }

    @Test
    void cancelRemovesTheEntry() throws Exception {
        scheduleTimer("cancel.example", 0, 1, 0, 0);
        assertTrue(run("click Active Quick Joins", "click Cancel", "show").contains("No active quick joins."));
        assertTrue(QuickJoinStore.getEntries().isEmpty());
    }

    @Test
    void hudWarnsEachOfTheLastSecondsThenJoins() throws Exception {
        // The form is filled in here but not submitted.
        run("modmenu", "click Set Time", "type 1 hud.example", "type 2 0", "type 3 0", "type 4 0", "type 5 3");
        // A full second since the last sweep, so the first tick sweeps right after the timer starts.
        Thread.sleep(1000);
        // The timer is 3 seconds and the wait is 4, so the three warnings and the join all fall
        // inside it.
        String output = run("click Set Quick Join", "wait 4");
        List<String> expected = List.of("[hud] 3 seconds before it quickjoins hud.example!", "[hud] 2 seconds before it quickjoins hud.example!",
                "[hud] 1 second before it quickjoins hud.example!");
        // waitSeconds prints a HUD text only when it changes, so each countdown line is expected
        // exactly once.
        assertEquals(expected, output.lines().filter(line -> line.startsWith("[hud]")).toList());
        assertTrue(output.endsWith("[connect] QuickJoin Target at hud.example:25565\n"), output);
    }

    @Test
    void dueEntriesAreJoinedEarliestFirstLeavingTheWorldBetween() throws Exception {
        // Targets of 1 ms and 2 ms after the epoch are long past, so both entries are due on the
        // first tick. They are added in reverse order to show that the earliest target is joined
        // first.
        QuickJoinStore.addEntry(new QuickJoinStore.QuickJoinEntry("second", "second.example:25570", QuickJoinStore.TriggerMode.TIMER, "", 2L, 1L, false));
        QuickJoinStore.addEntry(new QuickJoinStore.QuickJoinEntry("first", "first.example", QuickJoinStore.TriggerMode.TIMER, "", 1L, 1L, false));
        String output = run("wait 3", "show");
        int firstJoin = output.indexOf("[connect] QuickJoin Target at first.example:25565");
        int chat = output.indexOf("[chat] QuickJoin: joining second.example:25570");
        int disconnect = output.indexOf("[disconnect] left first.example:25565: QuickJoin");
        int secondJoin = output.indexOf("[connect] QuickJoin Target at second.example:25570");
        // The expected order is: join the first server, then a chat message about the next server,
        // then leaving the first world with reason QuickJoin, then connecting to the second
        // server.
        assertTrue(firstJoin >= 0 && firstJoin < chat && chat < disconnect && disconnect < secondJoin, output);
        assertTrue(output.contains("== Connecting to second.example:25570 =="), output);
        assertTrue(QuickJoinStore.getEntries().isEmpty());
    }

    @Test
    void entriesAndTheIpAreSavedToTheConfigFile() throws Exception {
        scheduleTimer("kept.example", 0, 3, 0, 0);
        String saved = Files.readString(configFile());
        // The IP typed into field 1 is expected to be saved as quickJoinIp as well as on the
        // entry.
        assertTrue(saved.contains("\"quickJoinIp\": \"kept.example\""), saved);
        assertTrue(saved.contains("\"serverIp\": \"kept.example\"") && saved.contains("\"triggerMode\": \"TIMER\""), saved);
    }
}
