/*
 * A screen whose content is a component tree. The first init creates the adapter and builds the
 * root once; every init lays it out to the screen's size and registers the adapter as a widget,
 * which draws the tree and receives clicks and wheel turns. A failed build is logged and marks the
 * screen invalid, which leaves it empty.
 */
package welvador.vendor.owo.ui.base;

import welvador.vendor.owo.Owo;
import welvador.vendor.owo.ui.core.OwoUIAdapter;
import welvador.vendor.owo.ui.core.UIComponent;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A screen built from owo components.
 */
public abstract class BaseOwoScreen<R extends UIComponent> extends Screen {
    protected OwoUIAdapter<R> uiAdapter;
    /**
     * Set when building the UI failed.
     */
    protected boolean invalid;

    protected BaseOwoScreen(Component title) {
        super(title);
    }

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R root);

    @Override
    protected void init() {
        if (invalid) return;
        if (uiAdapter == null) {
            try {
                uiAdapter = createAdapter();
                build(uiAdapter.rootComponent);
            } catch (RuntimeException e) {
                Owo.LOGGER.warn("Could not build the UI of {}", getClass().getName(), e);
                invalid = true;
                return;
            }
        }
        uiAdapter.inflateAndMount();
        addRenderableWidget(uiAdapter);
    }
}
