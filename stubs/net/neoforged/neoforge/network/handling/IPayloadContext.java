// Stand-in for NeoForge's IPayloadContext: the receiving side's player; work runs at once on the one game thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    Player player();
}
