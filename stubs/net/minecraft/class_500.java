// Stand-in for the game's multiplayer server list screen (class_500); Escape goes to its parent.
package net.minecraft;

public class class_500 extends class_437 {
    private final class_437 parent;

    public class_500(class_437 parent) {
        super(class_2561.method_43470("Play Multiplayer"));
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }
}
