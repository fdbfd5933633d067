/*
 * Joins a component tree to a screen as one of its widgets: lays the root out to the screen's
 * size, draws it each frame, asks for the pointing hand over a HAND component, and routes clicks
 * and wheel turns into it.
 */
package welvador.vendor.owo.ui.core;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import java.util.function.BiFunction;

import welvador.vendor.owo.ui.event.MouseClick;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * The bridge between a screen and its root component.
 */
public final class OwoUIAdapter<R extends UIComponent> implements GuiEventListener, Renderable {
    public final R rootComponent;
    private final Screen screen;

    private OwoUIAdapter(Screen screen, R rootComponent) {
        this.screen = screen;
        this.rootComponent = rootComponent;
    }

    /**
     * @param rootFactory Makes the root, filling the screen, from its two sizings
     */
    public static <R extends UIComponent> OwoUIAdapter<R> create(Screen screen, BiFunction<Sizing, Sizing, R> rootFactory) {
        return new OwoUIAdapter<>(screen, rootFactory.apply(Sizing.fill(100), Sizing.fill(100)));
    }

    public void inflateAndMount() {
        rootComponent.inflate(screen.width, screen.height);
        rootComponent.moveTo(0, 0);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Laid out every frame, so changes made since the last one show at once.
        inflateAndMount();
        rootComponent.draw(OwoUIGraphics.of(graphics), mouseX, mouseY, partialTick, partialTick);
        // The hovered component, or failing that its nearest parent, that asks for the hand.
        if (route(mouseX, mouseY, (c, x, y) -> c.cursorStyle() == CursorStyle.HAND)) {
            graphics.requestCursor(CursorTypes.POINTING_HAND);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        return route(event.x(), event.y(), (c, x, y) -> c.onMouseDown(new MouseClick(x, y, event.button()), doubled));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return route(mouseX, mouseY, (c, x, y) -> c.onMouseScroll(x, y, verticalAmount));
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return rootComponent.isInBoundingBox(mouseX, mouseY);
    }

    private boolean route(double x, double y, UIComponent.MouseTarget target) {
        return isMouseOver(x, y) && rootComponent.route(x, y, target);
    }
}
