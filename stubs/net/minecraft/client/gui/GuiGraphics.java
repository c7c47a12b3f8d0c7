// Stand-in for Minecraft's GuiGraphics: prints one line per draw call instead of rendering.
package net.minecraft.client.gui;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        System.out.printf("[draw] fill %d %d %d %d %08X%n", minX, minY, maxX, maxY, color);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        System.out.printf("[draw] outline %d %d %d %d %08X%n", x, y, width, height, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        System.out.printf("[draw] item %s %d %d%n", stack, x, y);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        System.out.printf("[draw] text \"%s\" %d %d %08X%n", text, x, y, color);
        // Width here is six per character; real GuiGraphics measures text with the given Font.
        return x + text.length() * 6;
    }
}
