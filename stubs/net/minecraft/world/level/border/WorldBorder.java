// Stand-in for Minecraft's WorldBorder: a square of the given size centred on 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 59999968.0D;

    public void setSize(double size) {
        this.size = size;
    }

    /** The west and north edges are inside, the east and south edges outside. */
    public boolean isWithinBounds(BlockPos pos) {
        double half = size / 2.0D;
        return pos.x() >= -half && pos.x() < half && pos.z() >= -half && pos.z() < half;
    }
}
