// Stand-in for the game's text renderer: measures text at a fixed width per character.
package net.minecraft;

public final class TextRenderer {
    private static final int CHAR_WIDTH = 5;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Every character counts as 5 pixels here, while the game's renderer measures each glyph.
        return text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_2561 text) {
        return this.method_1727(text.toString());
    }
}
