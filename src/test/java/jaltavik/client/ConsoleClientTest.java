package jaltavik.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.ConsoleClient;

import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the console stand-in of the game client on a temporary game folder, so the mod is loaded
 * from fabric.mod.json as the host loads it, and runs typed commands on it. Each test class runs in
 * a JVM of its own, since the mod keeps its state in statics.
 */
abstract class ConsoleClientTest {
    @TempDir
    static Path gameDir;
    /**
     * Shared by all commands; run() empties it first, so each call returns only its own commands'
     * output.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static ConsoleClient game;

    static Path configFile() {
        return gameDir.resolve("config").resolve("quickjoin.json");
    }

    static void start() throws ReflectiveOperationException {
        // Must be set before the client is built, since the constructor loads the mod and the mod
        // finds its config folder through this property.
        System.setProperty("game.dir", gameDir.toString());
        game = new ConsoleClient(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
    }

    /**
     * Runs the commands in turn and returns what they printed.
     */
    static String run(String... commands) throws InterruptedException {
        OUTPUT.reset();
        for (String command : commands) {
            game.run(command);
        }
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * Sets a timer from the config screen, opened over the current screen.
     */
    static String scheduleTimer(String ip, int days, int hours, int minutes, int seconds) throws InterruptedException {
        // After "click Set Time", field 1 is the IP and fields 2 to 5 are days, hours, minutes and
        // seconds. The final "show" puts the status line into the returned text.
        return run("modmenu", "click Set Time", "type 1 " + ip, "type 2 " + days, "type 3 " + hours, "type 4 " + minutes, "type 5 " + seconds, "click Set Quick Join", "show");
    }

    static void clearEntries() {
        // The class's JVM keeps entries from one test to the next, so each test empties the store
        // first.
        for (QuickJoinStore.QuickJoinEntry entry : QuickJoinStore.getEntries()) {
            QuickJoinStore.removeEntry(entry.id());
        }
    }
}
