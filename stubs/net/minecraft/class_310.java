// Stand-in for the game client (class_310): the current screen, the text renderer, and a player and
// world only while it is in a server. Chat messages and disconnects are printed.
package net.minecraft;

import java.io.PrintStream;

public class class_310 {
    static final int WIDTH = 854;
    static final int HEIGHT = 480;
    private static class_310 instance;

    public class_437 field_1755;
    public final TextRenderer field_1772 = new TextRenderer();
    public Player field_1724;
    public World field_1687;
    PrintStream out = System.out;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * No screen outside a world means the title screen.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && this.field_1687 == null) {
            screen = new class_442();
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    /**
     * The connection to a server, which the console keeps only while in its world.
     */
    public World method_1562() {
        return this.field_1687;
    }

    public void method_73360(class_2561 reason) {
        this.print("[disconnect] left " + this.field_1687.address() + ": " + reason);
        this.field_1687 = null;
        this.field_1724 = null;
    }

    void print(String line) {
        this.out.println(line);
    }

    public record World(String address) {
    }

    public final class Player {
        public void method_7353(class_2561 message, boolean overlay) {
            class_310.this.print("[chat] " + message);
        }
    }
}
