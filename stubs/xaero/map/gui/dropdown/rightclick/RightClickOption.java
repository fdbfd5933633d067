// Stand-in for Xaero's World Map RightClickOption.
package xaero.map.gui.dropdown.rightclick;

import net.minecraft.client.gui.screens.Screen;

import xaero.map.gui.IRightClickableElement;

public abstract class RightClickOption {
    protected final String name;
    protected final int index;
    protected final IRightClickableElement target;

    public RightClickOption(String name, int index, IRightClickableElement target) {
        this.name = name;
        this.index = index;
        this.target = target;
    }

    public abstract void onAction(Screen screen);
}
