// Stand-in for Mod Menu's "modmenu" entrypoint: hands the host a mod's config screen factory.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
