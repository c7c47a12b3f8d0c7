/*
 * Registers this mod's two network payloads on the mod event bus: one sent from client to server
 * with designator actions, one sent from server to client with target state. The constructor only
 * adds the listener, and registration happens when the event fires.
 */
package dev.dormelin;

import dev.dormelin.network.DesignatorActionPayload;
import dev.dormelin.network.TargetStatePayload;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(XaeroDormeLin.MOD_ID)
public final class XaeroDormeLin {
    public static final String MOD_ID = "xaerotargetdesignator";

    public XaeroDormeLin(IEventBus modEventBus) {
        modEventBus.addListener(this::registerPayloads);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar's version string labels this payload set; NeoForge compares it between
        // client and server when they connect.
        event.registrar("1")
                .playToServer(DesignatorActionPayload.TYPE, DesignatorActionPayload.STREAM_CODEC,
                        DesignatorActionPayload::handle)
                .playToClient(TargetStatePayload.TYPE, TargetStatePayload.STREAM_CODEC,
                        TargetStatePayload::handle);
    }
}
