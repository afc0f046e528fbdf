// Stand-in for the loader API's server networking: a receiver per payload id; payloads sent to a player cross its
// connection as bytes.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public class ServerPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(id, handler);
	}

	public static void send(class_3222 player, class_8710 payload) {
		player.connection.accept(PayloadTypeRegistry.playS2C().encode(payload));
	}

	/** Bytes a player's client sent: decoded, then handed to the receiver of their id with that player. */
	@SuppressWarnings("unchecked")
	public static void receive(class_3222 sender, MinecraftServer server, byte[] bytes) {
		class_8710 payload = PayloadTypeRegistry.playC2S().decode(bytes);
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
		if (handler != null) handler.receive(payload, new Context(sender, server));
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player, MinecraftServer server) {
	}
}
