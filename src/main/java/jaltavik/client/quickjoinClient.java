/*
 * Registers the client hooks: loads the config at startup, runs QuickJoinScheduler.tick after each
 * client tick, and draws its warning on every HUD render.
 */
package jaltavik.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public class quickjoinClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		QuickJoinStore.load();
		ClientTickEvents.END_CLIENT_TICK.register(QuickJoinScheduler::tick);
		HudRenderCallback.EVENT.register((drawContext, tickCounter) -> QuickJoinScheduler.renderHud(drawContext));
	}
}
