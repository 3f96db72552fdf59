/*
 * Starts the client on a config file cut off mid-array, and expects that no entries are loaded and
 * that the file is rewritten with an empty IP and an empty entry list.
 */
package jaltavik.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class QuickJoinMalformedConfigTest extends ConsoleClientTest {
    @Test
    void malformedConfigIsReplacedByAnEmptyOne() throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "{\"quickJoinIp\": \"x\", \"entries\": [");
        start();
        assertTrue(run("modmenu", "click Active Quick Joins", "show").contains("No active quick joins."));
        String saved = Files.readString(configFile());
        assertTrue(saved.contains("\"quickJoinIp\": \"\"") && saved.contains("\"entries\": []"), saved);
    }
}
