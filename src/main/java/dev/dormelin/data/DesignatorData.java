/*
 * Keeps each player's designator state in one sub-tag of the player's persistent data: the stored
 * designator item, the marked target block and its dimension, and an expiry game time. Every
 * accessor goes through get, so the sub-tag exists before anything reads or writes it. Expiry uses
 * overworld game time, and createState turns the sub-tag into the payload the client receives.
 */
package dev.dormelin.data;

import dev.dormelin.network.TargetStatePayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class DesignatorData {
    private static final String DATA_KEY = "xaerotargetdesignator";
    private static final long TARGET_LIFETIME_TICKS = 600L;

    private DesignatorData() {
    }

    /**
     * Creates the sub-tag on first use and returns the stored instance, so later puts and removes
     * change the player's data directly.
     */
    public static CompoundTag get(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(DATA_KEY)) {
            persistent.put(DATA_KEY, new CompoundTag());
        }
        return persistent.getCompound(DATA_KEY);
    }

    public static boolean hasDesignator(Player player) {
        CompoundTag data = get(player);
        // An entry that parses to an empty stack counts as no designator.
        return data.contains("Designator")
                && !ItemStack.parseOptional(player.registryAccess(), data.getCompound("Designator")).isEmpty();
    }

    public static boolean hasTarget(Player player) {
        return get(player).getBoolean("HasTarget");
    }

    /**
     * Compares horizontally against the block centre and ignores Y: target X=10, Z=20 and point
     * (10.5, 70, 23.5) give dx=0 and dz=-3, so any tolerance of 3 or more matches.
     */
    public static boolean targetIsNear(Player player, String dimension, Vec3 point, double tolerance) {
        CompoundTag data = get(player);
        if (!data.getBoolean("HasTarget") || !dimension.equals(data.getString("TargetDimension"))) {
            return false;
        }
        double dx = data.getInt("TargetX") + 0.5 - point.x;
        double dz = data.getInt("TargetZ") + 0.5 - point.z;
        return dx * dx + dz * dz <= tolerance * tolerance;
    }

    public static void clearTarget(Player player) {
        CompoundTag data = get(player);
        data.remove("HasTarget");
        data.remove("TargetX");
        data.remove("TargetY");
        data.remove("TargetZ");
        data.remove("TargetDimension");
        data.remove("TargetExpiresAt");
    }

    /**
     * Lifetime is 600 ticks from now: at overworld time 1000 the target expires at 1600.
     */
    public static long targetExpiresAt(Player player) {
        return player.getServer().overworld().getGameTime() + TARGET_LIFETIME_TICKS;
    }

    public static boolean expireTargetIfNeeded(ServerPlayer player) {
        CompoundTag data = get(player);
        if (!data.getBoolean("HasTarget")) {
            return false;
        }

        long now = player.getServer().overworld().getGameTime();
        // A target stored without an expiry time gets a fresh lifetime instead of expiring at once.
        if (!data.contains("TargetExpiresAt")) {
            data.putLong("TargetExpiresAt", now + TARGET_LIFETIME_TICKS);
            return false;
        }

        // The target clears once the time reaches the stored expiry, and only that case returns
        // true, telling the caller to resync.
        if (now < data.getLong("TargetExpiresAt")) {
            return false;
        }

        clearTarget(player);
        return true;
    }

    /**
     * With no target stored, the coordinates and dimension are the tag getters' defaults.
     */
    public static TargetStatePayload createState(ServerPlayer player) {
        CompoundTag data = get(player);
        boolean loaded = hasDesignator(player);
        boolean hasTarget = hasTarget(player);
        return new TargetStatePayload(
                loaded,
                hasTarget,
                data.getInt("TargetX"),
                data.getInt("TargetY"),
                data.getInt("TargetZ"),
                data.getString("TargetDimension")
        );
    }

    /**
     * Deep-copies the sub-tag so the clone and the original never share it; if the original has no
     * entry, the clone is left as it is.
     */
    public static void copy(Player original, Player clone) {
        CompoundTag originalPersistent = original.getPersistentData();
        if (!originalPersistent.contains(DATA_KEY)) {
            return;
        }
        clone.getPersistentData().put(DATA_KEY, originalPersistent.getCompound(DATA_KEY).copy());
    }
}
