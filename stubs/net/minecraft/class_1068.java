// Stand-in for the game's default skins (class_1068): one of a few built-in skins, picked from the UUID.
package net.minecraft;

import java.util.UUID;

public class class_1068 {
	private static final String[] NAMES = {"steve", "alex", "noor"};

	public static class_8685 method_4648(UUID uuid) {
		int pick = Math.floorMod(uuid.hashCode(), NAMES.length * 2);
		class_8685.class_7920 model = pick % 2 == 0 ? class_8685.class_7920.field_41123 : class_8685.class_7920.field_41122;
		String path = "textures/entity/player/" + (pick % 2 == 0 ? "wide/" : "slim/") + NAMES[pick / 2] + ".png";
		return new class_8685(class_2960.method_60655("minecraft", path), null, null, null, model, true);
	}
}
