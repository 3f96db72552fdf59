// Stand-in for the game's screen (class_437): the client sets it up with itself, its size and text
// renderer, then runs its init; render draws the visible widgets it keeps.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected TextRenderer field_22793;
    final List<class_339> widgets = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        this.widgets.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Mouse position and delta go unused here, while the game passes them to widgets.
        for (class_339 widget : this.widgets) {
            if (widget.field_22764) {
                widget.render(context, this.field_22793);
            }
        }
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    protected <T extends class_339> T method_37063(T widget) {
        this.widgets.add(widget);
        return widget;
    }
}
