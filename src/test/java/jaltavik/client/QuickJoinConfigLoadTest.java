/*
 * Checks that a restart keeps what an earlier start saved and drops entries that fail the checks.
 * The @BeforeAll writes a config holding one complete entry, one with a blank IP, a null element
 * and one with no id or trigger mode, and then starts the client on that file. Both tests read the
 * state that this single start left.
 */
package jaltavik.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A config file left by an earlier start, with entries that no longer pass the checks.
 */
class QuickJoinConfigLoadTest extends ConsoleClientTest {
    @BeforeAll
    static void startOnAnEarlierConfig() throws Exception {
        // Two days ahead, so both entries are still in the future when the tests read them.
        long later = System.currentTimeMillis() + 2 * 86_400_000L;
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), """
                {"quickJoinIp": "  saved.example  ", "entries": [
                  {"id": "kept", "serverIp": "kept.example", "triggerMode": "TIMER", "label": "Timer: 2d", "targetEpochMs": %d, "createdEpochMs": 1, "paused": true},
                  {"id": "blank", "serverIp": "   ", "targetEpochMs": 5},
                  null,
                  {"serverIp": " old.example ", "targetEpochMs": %d}
                ]}
                """.formatted(later, later + 1000));
        start();
    }

    @Test
    void entriesAndTheIpOfAnEarlierStartAreKept() throws Exception {
        // The IP was saved with spaces around it, and the field is expected to show it trimmed.
        assertTrue(run("modmenu", "show").contains("field 1: \"saved.example\""));
        String list = run("click Active Quick Joins", "show");
        assertTrue(list.contains("kept.example | Timer | Paused") && list.contains("Timer: 2d"), list);
        // The entry with no trigger mode is expected to show as Schedule, with its target of later
        // + 1000 ms left as just over 2d.
        assertTrue(list.contains("old.example | Schedule | 2d 0h 0m "), list);
    }

    @Test
    void invalidEntriesAreDropped() {
        assertEquals(2, QuickJoinStore.getEntries().size());
        assertTrue(QuickJoinStore.getEntries().stream().noneMatch(entry -> entry.serverIp().isBlank()));
    }
}
