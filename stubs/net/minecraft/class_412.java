// Stand-in for the game's connect screen (class_412). It takes the place of joining: it becomes the
// current screen with the address it would join, and leaves the client as if in that server's
// world.
package net.minecraft;

public class class_412 extends class_437 {
    private class_412(class_639 address) {
        super(class_2561.method_43470("Connecting to " + address));
    }

    /**
     * Unlike the game, quickPlay and cookieStorage go unused here.
     */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, Object cookieStorage) {
        client.print("[connect] " + info.name + " at " + address);
        client.field_1687 = new class_310.World(address.toString());
        client.field_1724 = client.new Player();
        client.method_1507(new class_412(address));
    }
}
