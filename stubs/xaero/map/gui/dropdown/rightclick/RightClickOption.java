// Stand-in for Xaero's World Map RightClickOption: one entry of the right-click menu, labelled by a
// translation key.
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    private final String name;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this.name = name;
    }

    public String getDisplayName() {
        return Component.translatable(name).getString();
    }

    public abstract void onAction(Screen screen);
}
