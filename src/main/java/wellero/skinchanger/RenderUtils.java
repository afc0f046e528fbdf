/*
 * Draws a living entity into a GUI at a point, turned toward the mouse, with its nametag hidden.
 * It applies a translate, a depth-flipping scale and two rotations, then overwrites the entity's
 * body, head and look angles for the duration of the draw. It turns the dispatcher's nametag flag
 * off by reflection and renders. Afterwards it restores the flag, the dispatcher and every saved
 * angle, so the live entity is left as it was.
 */
package wellero.skinchanger;

import java.lang.reflect.Field;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_898;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public class RenderUtils {

    public static void renderEntityNoNametag(class_332 gfx, int x, int y, int scale, float mouseX, float mouseY, class_1309 entity) {

        float lookX = x - mouseX;
        // The 120 offset lifts the reference point above y: a mouse level with y gives lookY =
        // -120, pitchAngle = atan(-3) ≈ -1.25 and an entity pitch of about 25.
        float lookY = y - mouseY - 120.0f;

        // atan keeps both angles within ±π/2 however far the mouse is. For lookX = 40, yawAngle =
        // atan(1) ≈ 0.785, so the body yaw below becomes about 195.7 and the look yaw about 211.4.
        float yawAngle = (float) Math.atan(lookX / 40.0F);
        float pitchAngle = (float) Math.atan(lookY / 40.0F);

        gfx.method_51448().method_22903();
        gfx.method_51448().method_46416(x, y, 50.0f);

        // The negative z factor mirrors depth, while x and y scale evenly by scale.
        gfx.method_51448().method_34425(new Matrix4f().scaling(scale, scale, -scale));

        // renders upright
        Quaternionf bodyRotation = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf pitchRotation = new Quaternionf().rotateX(pitchAngle * 20.0F * ((float) Math.PI / 180F));
        bodyRotation.mul(pitchRotation);
        gfx.method_51448().method_22907(bodyRotation);

        // Saved so the lines after rendering can put back exactly the fields overwritten just
        // below.
        float savedBodyYaw = entity.field_6283;
        float savedYaw = entity.method_36454();
        float savedPitch = entity.method_36455();
        float savedHeadYaw = entity.field_6259;
        float savedPrevYaw = entity.field_6241;

        entity.field_6283 = 180.0f + yawAngle * 20.0f;
        entity.method_36456(180.0f + yawAngle * 40.0f);
        entity.method_36457(-pitchAngle * 20.0f);
        // Both fields copy the yaw just set, 211.4 in the example above.
        entity.field_6241 = entity.method_36454();
        entity.field_6259 = entity.method_36454();

        class_898 dispatcher = class_310.method_1551().method_1561();

        boolean wasRenderNametags = true;
        Field nametagField = null;

        try {

            // looks up the nametag flag by its named or intermediary field name
            try {
                nametagField = class_898.class.getDeclaredField("renderNametags");
            } catch (NoSuchFieldException ignored) {
                for (Field fld : class_898.class.getDeclaredFields()) {
                    if (fld.getType() == boolean.class) {
                        fld.setAccessible(true);
                        if (fld.getName().equals("renderNametags") || fld.getName().equals("field_4684")) {
                            nametagField = fld;
                            break;
                        }
                    }
                }
            }

            // If neither name matched, the entity is drawn with the flag left as it was.
            if (nametagField != null) {
                nametagField.setAccessible(true);
                wasRenderNametags = nametagField.getBoolean(dispatcher);
                nametagField.setBoolean(dispatcher, false);
            }

        } catch (Exception e) {
            WelleRo1sSkinChanger.LOGGER.error("Failed to render preview!", e);
        }

        // Conjugating the unit pitch quaternion inverts it, so the dispatcher receives the reverse
        // of the tilt applied to the matrices. It is reset with null once drawing ends.
        pitchRotation.conjugate();
        dispatcher.method_24196(pitchRotation);

        dispatcher.method_3948(false);
        dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, gfx.method_51448(), gfx.method_51450(), 15728880);
        dispatcher.method_3948(true);

        try {
            // Restored even when it was already false, so the dispatcher ends as it was found.
            // This step is skipped when no field was found.
            if (nametagField != null) nametagField.setBoolean(dispatcher, wasRenderNametags);
        } catch (Exception e) {
            WelleRo1sSkinChanger.LOGGER.error("Failed to render nametag!", e);
        }
        gfx.method_51452();
        dispatcher.method_24196(null);

        entity.field_6283 = savedBodyYaw;
        entity.method_36456(savedYaw);
        entity.method_36457(savedPitch);
        entity.field_6259 = savedHeadYaw;
        entity.field_6241 = savedPrevYaw;

        gfx.method_51448().method_22909();

    }

}
