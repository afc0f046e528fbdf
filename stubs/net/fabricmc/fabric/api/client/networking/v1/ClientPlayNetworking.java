// Stand-in for the loader API's client networking: a receiver per payload id; a payload sent goes as bytes over the
// client's connection to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;

public class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		RECEIVERS.put(id, handler);
	}

	public static void send(class_8710 payload) {
		class_634 connection = class_310.method_1551().method_1562();
		ServerPlayNetworking.receive(connection.player(), connection.server(), PayloadTypeRegistry.playC2S().encode(payload));
	}

	/** Bytes the server sent to this client: decoded, then handed to the receiver of their id. */
	@SuppressWarnings("unchecked")
	public static void receive(byte[] bytes) {
		class_8710 payload = PayloadTypeRegistry.playS2C().decode(bytes);
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
		if (handler != null) handler.receive(payload, new Context(class_310.method_1551()));
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
