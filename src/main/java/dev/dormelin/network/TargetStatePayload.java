/*
 * Carries a snapshot of one player's designator state from server to client: whether a designator
 * is loaded, whether a target exists, and the target's block coordinates and dimension. The client
 * handler passes the fields on to TargetState.update.
 */
package dev.dormelin.network;

import dev.dormelin.XaeroDormeLin;
import dev.dormelin.client.TargetState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TargetStatePayload(
        boolean loaded,
        boolean hasTarget,
        int x,
        int y,
        int z,
        String dimension
) implements CustomPacketPayload {
    public static final Type<TargetStatePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(XaeroDormeLin.MOD_ID, "target_state"));

    /**
     * The decoder reads the fields in exactly the order the encoder writes them: two booleans,
     * three var-ints, then a string of at most 128 characters. Reordering either side alone would
     * misread every later field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TargetStatePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public TargetStatePayload decode(RegistryFriendlyByteBuf buffer) {
                    return new TargetStatePayload(
                            buffer.readBoolean(),
                            buffer.readBoolean(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readUtf(128)
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, TargetStatePayload payload) {
                    buffer.writeBoolean(payload.loaded);
                    buffer.writeBoolean(payload.hasTarget);
                    buffer.writeVarInt(payload.x);
                    buffer.writeVarInt(payload.y);
                    buffer.writeVarInt(payload.z);
                    buffer.writeUtf(payload.dimension, 128);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TargetStatePayload payload, IPayloadContext context) {
        // The update is queued onto the client's main thread rather than run on the network thread
        // that delivered the payload.
        context.enqueueWork(() -> TargetState.update(
                payload.loaded,
                payload.hasTarget,
                payload.x,
                payload.y,
                payload.z,
                payload.dimension
        ));
    }
}
