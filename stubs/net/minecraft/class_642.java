// Stand-in for the game's server entry (class_642): a named address to join.
package net.minecraft;

public class class_642 {
    final String name;

    public class_642(String name, String address, class_8678 type) {
        // The address is dropped, unlike the game.
        this.name = name;
    }

    public void method_2995(class_643 resourcePackPolicy) {
        // The console loads no resource packs.
    }

    public enum class_8678 {
        field_45611
    }

    public enum class_643 {
        field_3768
    }
}
