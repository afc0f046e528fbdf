// Stand-in for the mod-list mod's API: the entrypoint type through which it asks a mod for its settings screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	default ConfigScreenFactory<?> getModConfigScreenFactory() {
		return parent -> null;
	}
}
