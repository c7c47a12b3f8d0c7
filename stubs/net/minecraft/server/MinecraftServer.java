// Stand-in for Minecraft's integrated server: one level per dimension id, made when first asked for.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, Level> levels = new HashMap<>();

    public Level getLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, Level::new);
    }

    public Level overworld() {
        return getLevel(new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld")));
    }
}
