// Stand-in for the game's text field (class_342): text that passes the filter and is cut to the
// maximum length; typing adds one character at a time, as keys do.
package net.minecraft;

import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;

    public class_342(TextRenderer renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * Unlike the game, which cuts without asking the filter, the cut must pass it here.
     */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        this.method_1852(this.text);
    }

    public void method_1852(String text) {
        String cut = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        if (this.filter.test(cut)) {
            this.text = cut;
        }
    }

    public String method_1882() {
        return this.text;
    }

    public void method_1890(Predicate<String> filter) {
        this.filter = filter;
    }

    // Colours and backgrounds have nothing to show on a console.
    public void method_1858(boolean drawsBackground) {
    }

    public void method_1868(int color) {
    }

    public void method_1860(int color) {
    }

    public void method_71503(boolean flag) {
    }

    void type(String typed) {
        for (char character : typed.toCharArray()) {
            this.method_1852(this.text + character);
        }
    }

    @Override
    void render(class_332 context, TextRenderer renderer) {
        if (!this.text.isEmpty()) {
            context.method_27535(renderer, class_2561.method_43470(this.text), this.method_46426() + 4, this.method_46427() + 6, 0xFFE0E0E0);
        }
    }
}
