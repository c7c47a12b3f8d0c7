/*
 * Checks that a loaded designator lives in the player's stored data, not the inventory: after a
 * respawn the new player's slot 0 is empty yet a click gives the designator back, and after
 * loading again a rejoin reports loaded=true.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class PlayerDataTest extends GameTest {
    @Test
    void designatorSurvivesRespawnAndRejoin() {
        run(LOAD);
        run("respawn");
        assertTrue(Minecraft.getInstance().player.getInventory().getItem(0).isEmpty());
        assertTrue(run("press 15 220 0", "release 15 220 0")
                .contains("[message] Target Designator returned to your inventory."));
        ItemStack returned = Minecraft.getInstance().player.getInventory().getItem(0);
        assertEquals("1 projectexplosive:icbm", returned.toString());

        run("press 15 220 0", "release 15 220 0");
        assertTrue(run("rejoin").contains("[to client] TargetStatePayload[loaded=true, hasTarget=false"));
    }
}
