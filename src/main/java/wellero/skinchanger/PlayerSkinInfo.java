/*
 * Skin file name, detected model and load error, compared by all three as a map key.
 */
package wellero.skinchanger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8685;

@Environment(EnvType.CLIENT)
public record PlayerSkinInfo(String name, class_8685.class_7920 model, String error) {}
