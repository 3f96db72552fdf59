// Stand-in for the game's button (class_4185), built the way the game builds it; pressing it runs
// its action while it is active.
package net.minecraft;

public class class_4185 extends class_339 {
    private final PressAction onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, PressAction onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    void press() {
        if (this.field_22763) {
            this.onPress.onPress(this);
        }
    }

    @Override
    void render(class_332 context, TextRenderer renderer) {
        context.method_27534(renderer, this.message, this.method_46426() + this.method_25368() / 2, this.method_46427() + (this.method_25364() - 8) / 2, 0xFFFFFFFF);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static final class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;
        /**
         * A size that is never set stays zero in this stub, while the game's builder starts at 150
         * wide and 20 high.
         */
        private int width;
        private int height;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
