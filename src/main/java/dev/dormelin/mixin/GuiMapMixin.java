/*
 * Runs after GuiMap.getRightClickOptions returns and hands the screen and the list it built to
 * MapDesignatorOverlay, so any option added to that list shows in the menu being opened.
 */
package dev.dormelin.mixin;

import dev.dormelin.client.MapDesignatorOverlay;

import java.util.ArrayList;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.map.gui.GuiMap;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

/**
 * Adds Set Target to the options Xaero's map screen builds for its right-click menu.
 */
@Mixin(value = GuiMap.class, remap = false)
public abstract class GuiMapMixin {
    @Inject(method = "getRightClickOptions", at = @At("RETURN"))
    private void addSetTargetOption(CallbackInfoReturnable<ArrayList<RightClickOption>> callback) {
        // The cast goes through Object because the mixin class does not extend Screen; at run time
        // this is the GuiMap instance.
        MapDesignatorOverlay.addSetTargetOption((Screen) (Object) this, callback.getReturnValue());
    }
}
