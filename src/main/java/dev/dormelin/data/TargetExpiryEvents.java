package dev.dormelin.data;

import dev.dormelin.XaeroDormeLin;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Checks expiry after every player tick. The client is resynced only when a target was actually
 * cleared. Also carries the data over to a respawned player and syncs it to a player who joins.
 */
@EventBusSubscriber(modid = XaeroDormeLin.MOD_ID)
public final class TargetExpiryEvents {
    private TargetExpiryEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side players are skipped. The data and the clock are only acted on server-side.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (DesignatorData.expireTargetIfNeeded(player)) {
            PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        DesignatorData.copy(event.getOriginal(), event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
        }
    }
}
