// Stand-in for the Fabric loader: only the config folder, which is "config" under the game folder.
// The game folder is the working folder's "run", or the one the system property game.dir names.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("game.dir", "run"), "config");
    }
}
