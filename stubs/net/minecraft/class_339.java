// Stand-in for the game's widget (class_339): position, size, message, and the visible, active and
// focused flags.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    boolean focused;
    class_2561 message;
    /**
     * In this stub the position is fixed when the widget is built, unlike the game's widget, where
     * it can be changed later.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return this.x;
    }

    public int method_46427() {
        return this.y;
    }

    public int method_25368() {
        return this.width;
    }

    public int method_25364() {
        return this.height;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25370() {
        return this.focused;
    }

    abstract void render(class_332 context, TextRenderer renderer);
}
