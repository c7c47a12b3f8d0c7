/*
 * Checks the two payload codecs by writing and reading both through one buffer, that a dimension
 * id over 128 characters fails when encoding and when decoding, and that an unknown action number
 * changes nothing for the player.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dormelin.data.DesignatorData;
import dev.dormelin.network.DesignatorActionPayload;
import dev.dormelin.network.TargetStatePayload;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class PayloadTest extends GameTest {
    @Test
    void bothPayloadsRoundTripThroughTheirCodecs() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // Values at the edges: a negative x, a large z and a dimension of exactly 128 characters,
        // the longest accepted.
        DesignatorActionPayload action = new DesignatorActionPayload(2, -300, 64, 2_000_000, "a".repeat(128));
        TargetStatePayload state = new TargetStatePayload(true, false, -1, 319, 7, "minecraft:the_nether");
        DesignatorActionPayload.STREAM_CODEC.encode(buffer, action);
        // Both share one buffer and are read back in order, so each codec must read exactly what
        // it wrote.
        TargetStatePayload.STREAM_CODEC.encode(buffer, state);
        assertEquals(action, DesignatorActionPayload.STREAM_CODEC.decode(buffer));
        assertEquals(state, TargetStatePayload.STREAM_CODEC.decode(buffer));
    }

    @Test
    void dimensionOver128CharactersFailsBothWays() {
        String tooLong = "a".repeat(129);
        assertThrows(IllegalStateException.class, () -> TargetStatePayload.STREAM_CODEC.encode(
                new RegistryFriendlyByteBuf(), new TargetStatePayload(true, true, 0, 0, 0, tooLong)));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // Four zero varints fill the fields ahead of the dimension, which is written with a 32767
        // cap so that only the decoder's 128 limit can reject it.
        for (int field = 0; field < 4; field++) {
            buffer.writeVarInt(0);
        }
        buffer.writeUtf(tooLong, 32767);
        assertThrows(IllegalStateException.class, () -> DesignatorActionPayload.STREAM_CODEC.decode(buffer));
    }

    @Test
    void unknownActionOnlySaysSo() {
        run(LOAD);
        // Action 3 is sent straight to the server without the map; the answer is a message alone,
        // no state is sent and the designator stays loaded.
        String output = printed(() -> PacketDistributor.sendToServer(new DesignatorActionPayload(3, 1, 2, 3, "")));
        assertTrue(output.contains("[message] Unknown Target Designator action."));
        assertFalse(output.contains("[to client]"));
        assertTrue(DesignatorData.hasDesignator(Minecraft.getInstance().player));
    }
}
