// Stand-in for NeoForge's PacketDistributor: encodes each payload with its registered codec, decodes it and
// calls the registered handler, client and integrated server being one process.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        System.out.println("[to server] " + payload);
        deliver(payload, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        System.out.println("[to client] " + payload);
        deliver(payload, false);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        // Server handlers get the client's player here, not the sending ServerPlayer as in
        // NeoForge.
        registration.handler().handle(registration.codec().decode(buffer), new Context(Minecraft.getInstance().player));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }
}
