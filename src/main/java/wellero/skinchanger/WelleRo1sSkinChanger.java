/*
 * Registers one payload type for both directions and relays it on the server. Each skin a player
 * sends is stamped with that player's own UUID, cached as their latest, and forwarded to every
 * other online player. Joining players receive every cached payload, so skins set earlier reach
 * late arrivals.
 */
package wellero.skinchanger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import wellero.skinchanger.network.SkinSyncPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelleRo1sSkinChanger implements ModInitializer {

	public static final String MOD_ID = "wellero1s-skin-changer";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final Map<UUID, SkinSyncPayload> SERVER_SKIN_CACHE = new HashMap<>();

	@Override
	public void onInitialize() {

		LOGGER.info("Mod initialized!");

		PayloadTypeRegistry.playS2C().register(SkinSyncPayload.TYPE, SkinSyncPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(SkinSyncPayload.TYPE, SkinSyncPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(SkinSyncPayload.TYPE, (payload, context) -> {

			UUID sender = context.player().method_5667();
			// The UUID inside the received payload is ignored in favour of the connection's
			// player, so a client can only set its own entry.
			SkinSyncPayload verifiedPayload = new SkinSyncPayload(sender, payload.isSlim(), payload.skinData());

			// Empty payloads from a reset are cached too, so later joiners also receive the clear.
			SERVER_SKIN_CACHE.put(sender, verifiedPayload);

			for (class_3222 player : context.server().method_3760().method_14571()) {

				if (!player.method_5667().equals(sender)) {

					ServerPlayNetworking.send(player, verifiedPayload);

				}
			}
		});

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {

			SERVER_SKIN_CACHE.values().forEach(payload -> ServerPlayNetworking.send(handler.method_32311(), payload));

		});

	}
}
