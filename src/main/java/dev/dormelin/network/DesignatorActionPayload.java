/*
 * Handles client requests for the map designator: loading one designator item from the inventory
 * into the player's stored data, returning it, or marking a target. A mark is checked against the
 * player's current dimension, the build height range and the world border. It then hands out a
 * paper item tagged with the coordinates and records the target with an expiry. Every path through
 * the three actions ends by sending a fresh TargetStatePayload, so the client's view follows the
 * server's data even when a request is refused.
 */
package dev.dormelin.network;

import dev.dormelin.XaeroDormeLin;
import dev.dormelin.data.DesignatorData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.border.WorldBorder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DesignatorActionPayload(
        int action,
        int x,
        int y,
        int z,
        String dimension
) implements CustomPacketPayload {
    /**
     * Wire values of the action field; any other value only produces an error message.
     */
    public static final int LOAD = 0;
    public static final int RETURN = 1;
    public static final int MARK = 2;

    /**
     * Registry id of the item that counts as a designator; TARGET_TAG is the key under which the
     * paper's custom data holds the coordinates.
     */
    private static final ResourceLocation DESIGNATOR_ID = ResourceLocation.fromNamespaceAndPath("projectexplosive", "icbm");
    private static final String TARGET_TAG = "IcbmTarget";

    public static final Type<DesignatorActionPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(XaeroDormeLin.MOD_ID, "designator_action"));

    /**
     * Fields are read in the same order they are written, so the two methods must change together;
     * the dimension string is limited to 128 characters on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DesignatorActionPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public DesignatorActionPayload decode(RegistryFriendlyByteBuf buffer) {
                    return new DesignatorActionPayload(
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readUtf(128)
                    );
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, DesignatorActionPayload payload) {
                    buffer.writeVarInt(payload.action);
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

    public static void handle(DesignatorActionPayload payload, IPayloadContext context) {
        // The work is queued onto the main thread before any player data or inventory is touched,
        // and it runs only when the sender is a server player.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            switch (payload.action) {
                case LOAD -> loadDesignator(player);
                case RETURN -> returnDesignator(player);
                case MARK -> createTarget(player, payload);
                // This branch sends no state, unlike the three actions.
                default -> player.displayClientMessage(Component.literal("Unknown Target Designator action."), true);
            }
        });
    }

    /**
     * An already loaded designator is left alone, so repeating the request never takes a second
     * item.
     */
    private static void loadDesignator(ServerPlayer player) {
        CompoundTag data = DesignatorData.get(player);
        if (DesignatorData.hasDesignator(player)) {
            sendState(player);
            return;
        }

        Item designator = getDesignator();
        // An id missing from the item registry resolves to air, which is treated as the designator
        // item not being present.
        if (designator == Items.AIR) {
            player.displayClientMessage(Component.literal("Project Explosive's Target Designator was not found."), true);
            sendState(player);
            return;
        }

        // The first matching slot in container order is used.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(designator)) {
                // Only one item is taken: a stack of 3 leaves 2 in the slot, and the single item
                // is saved with the registry access so its components survive.
                ItemStack stored = stack.split(1);
                data.put("Designator", stored.save(player.registryAccess()));
                player.getInventory().setChanged();
                player.displayClientMessage(Component.literal("Target Designator loaded into the world map."), true);
                sendState(player);
                return;
            }
        }

        player.displayClientMessage(Component.literal("Target Designator not found in your inventory."), true);
        sendState(player);
    }

    /**
     * Gives the stored item back; a stored tag that no longer parses is discarded with a message
     * instead.
     */
    private static void returnDesignator(ServerPlayer player) {
        CompoundTag data = DesignatorData.get(player);
        if (!DesignatorData.hasDesignator(player)) {
            sendState(player);
            return;
        }

        ItemStack stored = ItemStack.parseOptional(player.registryAccess(), data.getCompound("Designator"));
        if (stored.isEmpty()) {
            data.remove("Designator");
            player.displayClientMessage(Component.literal("The stored Target Designator could not be restored."), true);
            sendState(player);
            return;
        }

        // The entry is removed before the item is given out, so the designator is never both
        // stored and in the inventory.
        data.remove("Designator");
        // When the inventory cannot take the item, it is dropped in the world instead of being
        // lost.
        if (!player.getInventory().add(stored)) {
            player.drop(stored, false);
        }
        player.displayClientMessage(Component.literal("Target Designator returned to your inventory."), true);
        sendState(player);
    }

    private static void createTarget(ServerPlayer player, DesignatorActionPayload payload) {
        CompoundTag data = DesignatorData.get(player);
        if (!DesignatorData.hasDesignator(player)) {
            player.displayClientMessage(Component.literal("Load a Target Designator into the world map first."), true);
            sendState(player);
            return;
        }

        // The dimension comes from the player's level as a namespaced id string and must match the
        // one the client sent exactly.
        String currentDimension = player.level().dimension().location().toString();
        if (!currentDimension.equals(payload.dimension)) {
            player.displayClientMessage(
                    Component.literal("The selected map location is not in your current dimension."),
                    true
            );
            sendState(player);
            return;
        }

        BlockPos target = new BlockPos(payload.x, payload.y, payload.z);
        // Minimum height is inclusive and maximum exclusive: with -64 and 320, y=-64 passes and
        // y=320 is refused.
        if (payload.y < player.level().getMinBuildHeight() || payload.y >= player.level().getMaxBuildHeight()) {
            player.displayClientMessage(Component.literal("The selected map location has no known terrain height."), true);
            sendState(player);
            return;
        }

        WorldBorder border = player.level().getWorldBorder();
        if (!border.isWithinBounds(target)) {
            player.displayClientMessage(Component.translatable("message.projectexplosive.target_outside_border"), true);
            sendState(player);
            return;
        }

        ItemStack paper = new ItemStack(Items.PAPER);
        CompoundTag targetData = new CompoundTag();
        // The paper carries the coordinates as an int array [x, y, z] in its custom data and a
        // translated name built from the same three numbers.
        targetData.putIntArray(TARGET_TAG, new int[]{payload.x, payload.y, payload.z});
        paper.set(DataComponents.CUSTOM_DATA, CustomData.of(targetData));
        paper.set(
                DataComponents.CUSTOM_NAME,
                Component.translatable("item.projectexplosive.icbm_target", payload.x, payload.y, payload.z)
        );

        if (!player.getInventory().add(paper)) {
            player.drop(paper, false);
        }

        // The target is recorded only after the paper has been handed out, and it replaces any
        // earlier target along with its expiry.
        data.putBoolean("HasTarget", true);
        data.putInt("TargetX", payload.x);
        data.putInt("TargetY", payload.y);
        data.putInt("TargetZ", payload.z);
        data.putString("TargetDimension", currentDimension);
        data.putLong("TargetExpiresAt", DesignatorData.targetExpiresAt(player));
        player.displayClientMessage(Component.literal(
                "Target at (" + payload.x + ", " + payload.y + ", " + payload.z + ")"), true
        );
        sendState(player);
    }

    private static Item getDesignator() {
        return BuiltInRegistries.ITEM.get(DESIGNATOR_ID);
    }

    /**
     * Builds the snapshot from the player's current stored data, so it reflects any change the
     * action has just made.
     */
    private static void sendState(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
    }
}
