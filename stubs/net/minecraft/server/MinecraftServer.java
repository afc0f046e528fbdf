// Stand-in for the game's integrated server: the players online; a player joining is listed, then announced to the
// loader API's JOIN listeners.
package net.minecraft.server;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
	private final class_3324 playerList = new class_3324();

	public class_3324 method_3760() {
		return playerList;
	}

	public void join(class_3222 player) {
		playerList.method_14571().add(player);
		class_3244 handler = new class_3244(player);
		ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(handler, payload -> ServerPlayNetworking.send(player, payload), this));
	}
}
