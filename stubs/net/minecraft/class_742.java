// Stand-in for the game's player on the client (class_742), the base of the local player and of other players.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1309 {
	public class_742(class_638 world, GameProfile profile) {
		super(profile.getId());
	}

	public class_8685 method_52814() {
		return class_1068.method_4648(method_5667());
	}
}
