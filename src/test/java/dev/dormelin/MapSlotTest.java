/*
 * Checks the designator slot on the world map: how it is drawn empty and loaded, that a GuiMap
 * subclass gets no slot, how a left click loads a designator from the inventory or gives it back,
 * and what a right click tells the player.
 */
package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import xaero.map.gui.GuiMap;

class MapSlotTest extends GameTest {
    /**
     * Left button at the slot's default place, which falls inside the 8 to 28 by 212 to 232 square
     * drawn for it.
     */
    private static final String CLICK = "press 15 220 0";
    private static final String RELEASE = "release 15 220 0";

    @Test
    void slotIsDrawnOnXaerosMapScreenOnly() {
        // Without a designator the slot is a filled square with a TD label and two hint lines
        // starting at x 34, to its right.
        String unloaded = run("map", "render");
        assertTrue(unloaded.contains("[draw] fill 8 212 28 232 FF333333"));
        assertTrue(unloaded.contains("[draw] text \"TD\" 12 218 FFFFFFFF"));
        assertTrue(unloaded.contains("[draw] text \"Left-click: load Target Designator\" 34 218 FFFFFFFF"));
        assertTrue(unloaded.contains("[draw] text \"Drag slot to move\" 34 228 FFBBBBBB"));

        run(LOAD);
        String loaded = run("render");
        // Once loaded, the fill colour changes and the item is drawn at 10, 214, two pixels inside
        // the square, in place of the label.
        assertTrue(loaded.contains("[draw] fill 8 212 28 232 FF3F573F"));
        assertTrue(loaded.contains("[draw] item 1 projectexplosive:icbm 10 214"));
        assertFalse(loaded.contains("\"TD\""));

        // An anonymous subclass is a different class, so posting a render for it must print
        // nothing: the slot matches GuiMap exactly, not by instanceof.
        GuiMap subclass = new GuiMap(new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"))) {
        };
        assertEquals("", printed(() -> NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(subclass, new GuiGraphics()))));
    }

    @Test
    void loadTakesOneDesignatorFromTheFirstMatchingSlot() {
        String missing = run("map", "render", CLICK, RELEASE);
        assertTrue(missing.contains("[message] Target Designator not found in your inventory."));
        // With nothing to load, no request reaches the server.
        assertFalse(missing.contains("[to server]"));

        // Paper takes slot 0, the stack of 2 slot 1 and the single slot 2; afterwards slot 1 holds
        // 1 and slot 2 still holds 1, so only the first matching stack gives one up.
        String loaded = run("give minecraft:paper 1", "give projectexplosive:icbm 2", "give projectexplosive:icbm 1",
                CLICK, RELEASE);
        assertTrue(loaded.contains("[message] Target Designator loaded into the world map."));
        String inventory = run("inventory");
        assertTrue(inventory.contains("[inventory] 1: 1 projectexplosive:icbm"));
        assertTrue(inventory.contains("[inventory] 2: 1 projectexplosive:icbm"));
    }

    @Test
    void returnDropsTheDesignatorWhenTheInventoryIsFull() {
        run(LOAD);
        // With 36 items given after LOAD, the returned designator finds no room, so it is dropped
        // and the client is told it is no longer loaded.
        for (int slot = 0; slot < 36; slot++) {
            run("give minecraft:paper 1");
        }
        String output = run(CLICK, RELEASE);
        assertTrue(output.contains("[dropped] 1 projectexplosive:icbm"));
        assertTrue(output.contains("[to client] TargetStatePayload[loaded=false"));
    }

    @Test
    void rightClickOnTheSlotGivesAHint() {
        // The hint depends on state: before loading it asks for a designator, after loading it
        // points to the map's Set Target option.
        assertTrue(run("map", "render", "press 15 220 1", "release 15 220 1")
                .contains("[message] Load a Target Designator into the map slot first."));
        run(LOAD);
        assertTrue(run("press 15 220 1", "release 15 220 1")
                .contains("[message] Right-click a map location and choose Set Target."));
    }
}
