// Stand-in for a player on the server (class_3222). Payloads sent to it cross its connection as bytes; a player with
// no client here keeps them, decoded, for a test to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class class_3222 {
	private final UUID uuid;
	public final List<class_8710> received = new ArrayList<>();
	public Consumer<byte[]> connection = bytes -> received.add(PayloadTypeRegistry.playS2C().decode(bytes));

	public class_3222(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID method_5667() {
		return uuid;
	}
}
