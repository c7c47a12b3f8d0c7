// Stand-in for Minecraft's Screen: its size in GUI pixels and the mouse clicks that reach it.
package net.minecraft.client.gui.screens;

public class Screen {
    public int width;
    public int height;

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
