package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dormelin.data.DesignatorData;
import dev.dormelin.network.TargetStatePayload;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class TargetTest extends GameTest {
    @Test
    void setTargetFromTheMapMenuGivesAPaperAndStoresTheTarget() {
        run(LOAD);
        String output = mark("mouse 10 70 -20");

        assertTrue(output.contains("[menu] 0: Set Target"));
        assertTrue(output.contains("[to server] DesignatorActionPayload[action=2, x=10, y=70, z=-20, dimension=minecraft:overworld]"));
        assertTrue(output.contains("[message] Target at (10, 70, -20)"));
        ServerPlayer player = Minecraft.getInstance().player;
        ItemStack paper = player.getInventory().getItem(0);
        assertTrue(paper.is(Items.PAPER));
        assertArrayEquals(new int[]{10, 70, -20}, paper.get(DataComponents.CUSTOM_DATA).copyTag().getIntArray("IcbmTarget"));
        assertEquals("item.projectexplosive.icbm_target[10, 70, -20]", paper.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals(new TargetStatePayload(true, true, 10, 70, -20, "minecraft:overworld"), DesignatorData.createState(player));
        assertEquals(600L, DesignatorData.get(player).getLong("TargetExpiresAt"));
    }

    @Test
    void markIsRefusedWithoutDesignatorInAnotherDimensionOutsideTheHeightOrTheBorder() {
        run("map", "render");
        assertTrue(mark("mouse 5 64 5").contains("[message] Load a Target Designator into the world map first."));
        run(LOAD);
        assertTrue(mark("mouse 5 64 5 minecraft:the_nether")
                .contains("[message] The selected map location is not in your current dimension."));
        assertTrue(mark("mouse 5 320 5").contains("[message] The selected map location has no known terrain height."));
        assertTrue(mark("mouse 5 -65 5").contains("[message] The selected map location has no known terrain height."));
        run("border 100");
        assertTrue(mark("mouse 50 64 5").contains("[message] message.projectexplosive.target_outside_border"));

        ServerPlayer player = Minecraft.getInstance().player;
        assertFalse(DesignatorData.hasTarget(player));
        assertFalse(run("inventory").contains("minecraft:paper"));
    }
}
