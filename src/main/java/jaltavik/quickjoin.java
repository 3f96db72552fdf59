/*
 * Declares the mod's common entry point, whose initializer does nothing.
 */
package jaltavik;

import net.fabricmc.api.ModInitializer;

public class quickjoin implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
