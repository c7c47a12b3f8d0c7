// Stand-in for Minecraft's RegistryAccess; the stand-in's items all live in BuiltInRegistries.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
