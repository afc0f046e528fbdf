// Stand-in for the loader API's key binding helper: registers a binding with the client, so its key presses reach it.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public class KeyBindingHelper {
	public static class_304 registerKeyBinding(class_304 binding) {
		class_310.method_1551().keyBindings.add(binding);
		return binding;
	}
}
