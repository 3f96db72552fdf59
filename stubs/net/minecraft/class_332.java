// Stand-in for the game's draw context (class_332): it draws no pixels, it keeps what text was
// drawn where so that the console can print it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y) {
    }

    public final List<DrawnText> texts = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return this.width;
    }

    public int method_51443() {
        return this.height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Filled rectangles have nothing to show on a console.
    }

    public void method_51738(int x1, int x2, int y, int color) {
        // Nor have lines.
    }

    public void method_27535(TextRenderer renderer, class_2561 text, int x, int y, int color) {
        // The colour is ignored here, while the game draws the text in it.
        this.texts.add(new DrawnText(text.toString(), x, y));
    }

    public void method_27534(TextRenderer renderer, class_2561 text, int centerX, int y, int color) {
        this.method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }
}
