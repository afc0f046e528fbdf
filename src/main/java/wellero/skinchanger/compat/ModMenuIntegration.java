package wellero.skinchanger.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import wellero.skinchanger.SkinSelectionScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

    /**
     * Works as a factory because SkinSelectionScreen's constructor takes the parent screen Mod
     * Menu passes in.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Opens the Skin Selection screen when the config button is clicked
        return SkinSelectionScreen::new;
    }
}
