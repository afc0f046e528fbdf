// Stand-in for the game's player list entry (class_640): a player's profile and skin textures; its method_52810 is the
// method the mod's PlayerInfoMixin hooks.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
	private final GameProfile profile;

	public class_640(GameProfile profile) {
		this.profile = profile;
	}

	public GameProfile method_2966() {
		return profile;
	}

	public class_8685 method_52810() {
		return class_1068.method_4648(profile.getId());
	}
}
