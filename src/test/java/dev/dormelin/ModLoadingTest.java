/*
 * Checks that loading the mod registered both payloads at version 1, the action payload going to
 * the server and the state payload to the client, and that its client subscribers are live on the
 * game bus.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dormelin.network.DesignatorActionPayload;
import dev.dormelin.network.TargetStatePayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class ModLoadingTest extends GameTest {
    @Test
    void registersBothPayloadsAndTheSubscribers() {
        PayloadRegistrar.Registration<?> action = PayloadRegistrar.PAYLOADS.get(DesignatorActionPayload.TYPE);
        PayloadRegistrar.Registration<?> state = PayloadRegistrar.PAYLOADS.get(TargetStatePayload.TYPE);
        assertEquals("1", action.version());
        assertTrue(action.toServer());
        assertEquals("1", state.version());
        assertFalse(state.toServer());

        // The TD label on render shows the screen render subscriber was registered.
        assertTrue(run("map", "render").contains("[draw] text \"TD\" 12 218"));
    }
}
