/*
 * Client setup: registers the key bindings, prepares the skin folders and config, and hands each
 * incoming skin payload to SkinManager.
 */
package wellero.skinchanger;

import wellero.skinchanger.network.SkinSyncPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class WelleRo1sSkinChangerClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {

		KeyInputHandler.register();
		SkinManager.init();

		ClientPlayNetworking.registerGlobalReceiver(SkinSyncPayload.TYPE, (payload, context) -> {

			// execute moves the texture work onto the client's main thread instead of running it
			// on the network thread.
			context.client().execute(() -> SkinManager.setRemoteSkin(payload.playerUuid(), payload.isSlim(), payload.skinData()));

		});
	}
}
