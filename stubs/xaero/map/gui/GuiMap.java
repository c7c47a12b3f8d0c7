// Stand-in for Xaero's World Map screen: the camera, the block under the mouse (private fields, as the mod
// reads them) and the right-click menu.
package xaero.map.gui;

import java.util.ArrayList;

import dev.dormelin.client.MapDesignatorOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class GuiMap extends Screen implements IRightClickableElement {
    private int mouseBlockPosX;
    private int mouseBlockPosY;
    private int mouseBlockPosZ;
    private ResourceKey<Level> mouseBlockDim;
    private double cameraX;
    private double cameraZ;
    private double scale = 1.0D;
    private ArrayList<RightClickOption> menu = new ArrayList<>();

    public GuiMap(ResourceKey<Level> dimension) {
        mouseBlockDim = dimension;
    }

    public void setCamera(double x, double z, double scale) {
        cameraX = x;
        cameraZ = z;
        this.scale = scale;
    }

    public void setMouseBlock(int x, int y, int z, ResourceKey<Level> dimension) {
        mouseBlockPosX = x;
        mouseBlockPosY = y;
        mouseBlockPosZ = z;
        mouseBlockDim = dimension;
    }

    /** A right click opens the menu and prints its options. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 1) {
            return false;
        }
        menu = getRightClickOptions();
        for (int index = 0; index < menu.size(); index++) {
            System.out.println("[menu] " + index + ": " + menu.get(index).getDisplayName());
        }
        return true;
    }

    public void choose(int index) {
        menu.get(index).onAction(this);
    }

    @Override
    public ArrayList<RightClickOption> getRightClickOptions() {
        ArrayList<RightClickOption> options = new ArrayList<>();
        // The real game weaves the mod's mixin in here; the stand-in makes the mixin's one call when the
        // mod's mixin config injects into this method.
        if (Main.INJECTED.contains("getRightClickOptions")) {
            MapDesignatorOverlay.addSetTargetOption(this, options);
        }
        return options;
    }
}
