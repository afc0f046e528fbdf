// Stand-in for the mod-list mod's API: makes a mod's settings screen over the screen it is opened from.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

public interface ConfigScreenFactory<S extends class_437> {
	S create(class_437 parent);
}
