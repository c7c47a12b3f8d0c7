/*
 * Checks Set Target from the map's right-click menu end to end: the request sent, the paper handed
 * out, the stored target and its 600-tick lifetime, each refusal, where the dot is drawn, and the
 * distance check against the target.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dormelin.client.TargetState;
import dev.dormelin.data.DesignatorData;
import dev.dormelin.network.TargetStatePayload;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class TargetTest extends GameTest {
    @Test
    void setTargetFromTheMapMenuGivesAPaperAndStoresTheTarget() {
        run(LOAD);
        // Points at block 10, 70, -20, right-clicks at 200, 100 and picks the first menu entry,
        // which must be Set Target.
        String output = mark("mouse 10 70 -20");

        assertTrue(output.contains("[menu] 0: Set Target"));
        assertTrue(output.contains("[to server] DesignatorActionPayload[action=2, x=10, y=70, z=-20, dimension=minecraft:overworld]"));
        assertTrue(output.contains("[message] Target at (10, 70, -20)"));
        ServerPlayer player = Minecraft.getInstance().player;
        ItemStack paper = player.getInventory().getItem(0);
        assertTrue(paper.is(Items.PAPER));
        // The paper goes into the now empty slot 0 and carries the block as an int array of x, y,
        // z.
        assertArrayEquals(new int[]{10, 70, -20}, paper.get(DataComponents.CUSTOM_DATA).copyTag().getIntArray("IcbmTarget"));
        assertEquals("item.projectexplosive.icbm_target[10, 70, -20]", paper.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals(new TargetStatePayload(true, true, 10, 70, -20, "minecraft:overworld"), DesignatorData.createState(player));
        // No tick has run in the fresh world, so an expiry at 600 means the target lasts 600 ticks
        // from being set.
        assertEquals(600L, DesignatorData.get(player).getLong("TargetExpiresAt"));
    }

    @Test
    void markIsRefusedWithoutDesignatorInAnotherDimensionOutsideTheHeightOrTheBorder() {
        run("map", "render");
        // Before LOAD the mark is refused for lack of a designator.
        assertTrue(mark("mouse 5 64 5").contains("[message] Load a Target Designator into the world map first."));
        run(LOAD);
        assertTrue(mark("mouse 5 64 5 minecraft:the_nether")
                .contains("[message] The selected map location is not in your current dimension."));
        // 320 and -65 lie just past the overworld's build range of -64 to 319, so both are refused
        // as having no known height.
        assertTrue(mark("mouse 5 320 5").contains("[message] The selected map location has no known terrain height."));
        assertTrue(mark("mouse 5 -65 5").contains("[message] The selected map location has no known terrain height."));
        run("border 100");
        // A border of size 100 around the origin ends at 50, so block x 50 is already outside it.
        assertTrue(mark("mouse 50 64 5").contains("[message] message.projectexplosive.target_outside_border"));

        ServerPlayer player = Minecraft.getInstance().player;
        // No refusal stored a target or handed out paper.
        assertFalse(DesignatorData.hasTarget(player));
        assertFalse(run("inventory").contains("minecraft:paper"));
    }

    @Test
    void dotIsDrawnWhereTheTargetLiesOnItsOwnDimensionAwayFromTheEdge() {
        run(LOAD);
        mark("mouse 10 70 -20");
        // Centre 213.5 + 10 * 4 * 0.5 and 120 - 20 * 4 * 0.5: window pixels to GUI pixels.
        assertTrue(run("camera 0 0 4", "render").contains("[draw] fill 231 77 237 83 FFFF2020"));
        // A map view of the nether shows no dot, as the target belongs to the overworld.
        assertFalse(run("mouse 0 64 0 minecraft:the_nether", "render").contains("FFFF2020"));
        // Centre 213.5 + 423 * 0.5 = 425, 2 px from the right edge.
        assertFalse(run("mouse 0 64 0", "camera -413 -20 1", "render").contains("FFFF2020"));
    }

    @Test
    void targetExpiresAfter600Ticks() {
        run(LOAD);
        mark("mouse 10 70 -20");
        // At 599 ticks nothing is sent and the client still holds the target; the 600th tick
        // clears it, sends hasTarget=false and the dot is gone.
        assertFalse(run("tick 599").contains("[to client]"));
        assertTrue(TargetState.hasTarget());
        assertTrue(run("tick 1").contains("[to client] TargetStatePayload[loaded=true, hasTarget=false"));
        assertFalse(TargetState.hasTarget());
        assertFalse(run("render").contains("FFFF2020"));
    }

    @Test
    void targetIsNearMeasuresXAndZFromTheBlockCentreInTheTargetsDimension() {
        run(LOAD);
        mark("mouse 10 70 -20");
        ServerPlayer player = Minecraft.getInstance().player;
        // The block's centre is 10.5, -19.5: 12.5 is exactly 2 away in x and counts, 12.6 is 2.1
        // away and doesn't, y plays no part, and another dimension never counts.
        assertTrue(DesignatorData.targetIsNear(player, "minecraft:overworld", new Vec3(12.5, 0, -19.5), 2));
        assertFalse(DesignatorData.targetIsNear(player, "minecraft:overworld", new Vec3(12.6, 0, -19.5), 2));
        assertFalse(DesignatorData.targetIsNear(player, "minecraft:the_nether", new Vec3(10.5, 70, -19.5), 2));
    }
}
