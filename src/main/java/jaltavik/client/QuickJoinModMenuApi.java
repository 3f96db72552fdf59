/*
 * Registers QuickJoinConfigScreen with Mod Menu; the factory passes the current screen to the
 * constructor as the one to return to.
 */
package jaltavik.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class QuickJoinModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return QuickJoinConfigScreen::new;
    }
}
