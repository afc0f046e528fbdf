package wellero.skinchanger.mixin.client;

import com.mojang.authlib.GameProfile;

import wellero.skinchanger.SkinManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public abstract class PlayerInfoMixin {

    @Shadow
    public abstract GameProfile method_2966();

    // Replaces the player's skin textures when a custom skin is known
    @Inject(method = "method_52810", at = @At("HEAD"), cancellable = true)
    private void onGetSkin(CallbackInfoReturnable<class_8685> cir) {
        // Check if this player has a custom skin
        class_2960 customLocation = SkinManager.getSkinLocation(method_2966().getId());

        // With no custom skin the return value stays unset, so the original method runs and
        // supplies the normal skin.
        if (customLocation != null) {
            // Return skin textures built from the custom skin
            boolean isSlim = SkinManager.isSlim(method_2966().getId());
            // Only the texture location is custom and the other three texture slots stay null. The
            // slim flag picks between the two model values.
            cir.setReturnValue(new class_8685(
                    customLocation, null, null, null,
                    isSlim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123,
                    true
            ));
        }
    }
}
