/*
 * Builds a map right-click entry that, when chosen, sends a MARK request carrying the block
 * position and dimension captured when the menu was built. Its values come from
 * MapDesignatorOverlay.addSetTargetOption, which reads the block under the mouse.
 */
package dev.dormelin.client;

import dev.dormelin.network.DesignatorActionPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import xaero.map.gui.IRightClickableElement;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/**
 * Right-click menu entry on the Xaero map. It sends the clicked block and dimension to the server
 * as a new target, action MARK.
 */
public final class SetMapTargetOption extends RightClickOption {
    private final int x;
    private final int y;
    private final int z;
    private final ResourceKey<Level> dimension;

    public SetMapTargetOption(int index, IRightClickableElement target, int x, int y, int z,
                              ResourceKey<Level> dimension) {
        // The first argument is a translation key for the label, and index is the entry's position
        // in the menu.
        super("gui.xaero_target_designator_set_target", index, target);
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
    }

    @Override
    public void onAction(Screen screen) {
        // The dimension travels as its id string, the same form TargetState.dimension is compared
        // against when drawing the dot.
        PacketDistributor.sendToServer(
                new DesignatorActionPayload(DesignatorActionPayload.MARK, x, y, z,
                        dimension.location().toString()));
    }
}
