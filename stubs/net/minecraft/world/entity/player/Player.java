// Stand-in for Minecraft's Player: persistent data, an inventory and the level it is in; messages and drops
// are printed as the player would see them.
package net.minecraft.world.entity.player;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    private final CompoundTag persistentData = new CompoundTag();
    private final Inventory inventory = new Inventory();
    private final MinecraftServer server;
    private Level level;

    public Player(MinecraftServer server, Level level) {
        this.server = server;
        this.level = level;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    /**
     * The actionBar flag is ignored and every message is just printed, where Minecraft shows it in
     * chat or above the hotbar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[message] " + message.getString());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        System.out.println("[dropped] " + stack);
    }
}
