// Stand-in for the game's other player on the client (class_745).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_742 {
	public class_745(class_638 world, GameProfile profile) {
		super(world, profile);
	}
}
