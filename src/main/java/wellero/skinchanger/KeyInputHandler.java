/*
 * Registers two client key bindings under one category and polls both at the end of every client
 * tick: the first opens a SkinSelectionScreen, the second clears the applied skin through
 * SkinManager.setSkin. register must run before any tick, since the tick handler reads the static
 * fields it assigns.
 */
package wellero.skinchanger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyInputHandler {

    public static final String CATEGORY = "key.category.wellero1s-skin-changer.general";
    public static class_304 openSkinsMenuKey;
    public static class_304 resetSkinKey;

    public static void register() {

        openSkinsMenuKey = KeyBindingHelper.registerKeyBinding(new class_304("key.wellero1s-skin-changer.open_skins_menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, CATEGORY));
        resetSkinKey = KeyBindingHelper.registerKeyBinding(new class_304("key.wellero1s-skin-changer.reset_skin", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {

            // Looping until method_1436 returns false handles every queued press in one tick. A
            // press while field_1724 is null or field_1755 is set is consumed and dropped.
            while (openSkinsMenuKey.method_1436()) {

                if (client.field_1724 != null && client.field_1755 == null) client.method_1507(new SkinSelectionScreen(null));

            }

            while (resetSkinKey.method_1436()) {

                // A PlayerSkinInfo with a null name makes setSkin skip file loading, drop this
                // player's map entries and send an empty payload.
                if (client.field_1724 != null && client.field_1755 == null) SkinManager.setSkin(new PlayerSkinInfo(null, null, null));

            }

        });
    }
}
