// Stand-in for the game's texture manager (class_1060): keeps each registered texture under a new id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	public final Map<class_2960, class_1043> textures = new HashMap<>();
	private int counter = 0;

	public class_2960 method_4617(String name, class_1043 texture) {
		class_2960 id = class_2960.method_60655("minecraft", "dynamic/" + name + "_" + ++counter);
		textures.put(id, texture);
		return id;
	}
}
