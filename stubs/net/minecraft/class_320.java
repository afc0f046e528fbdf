// Stand-in for the game's session (class_320): the local player's name and offline UUID.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
	public final String name;
	private final UUID uuid;

	public class_320(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID method_44717() {
		return uuid;
	}
}
