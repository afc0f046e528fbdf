/*
 * Carries a player UUID, a slim flag and raw bytes as a class_8710 payload under the id
 * skinchanger:skin_sync, which CODEC turns into and back from a buffer.
 */
package wellero.skinchanger.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SkinSyncPayload(UUID playerUuid, boolean isSlim, byte[] skinData) implements class_8710 {
    public static final class_8710.class_9154<SkinSyncPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("skinchanger", "skin_sync"));
    /**
     * Each pair is written and read in this order, so reordering it breaks decoding between peers
     * that use different orders.
     */
    public static final class_9139<class_9129, SkinSyncPayload> CODEC = class_9139.method_56436(
            class_4844.field_48453, SkinSyncPayload::playerUuid,
            class_9135.field_48547, SkinSyncPayload::isSlim,
            class_9135.field_48987, SkinSyncPayload::skinData,
            SkinSyncPayload::new
    );

    @Override
    public @NotNull class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
