/*
 * The contract every component meets. Layout runs in two steps: inflate sizes the component in
 * the space its parent offers, moveTo places it and, for a parent, its children. Input enters
 * through route: the deepest component under the cursor is asked first, in its own coordinates,
 * then each parent in turn until one handles it.
 */
package welvador.vendor.owo.ui.core;

import welvador.vendor.owo.ui.event.EventSource;
import welvador.vendor.owo.ui.event.MouseClick;
import welvador.vendor.owo.ui.event.MouseDown;

/**
 * A piece of the UI tree: bounds, sizing, drawing and mouse input.
 */
public interface UIComponent {

    int x();

    int y();

    int width();

    int height();

    Sizing horizontalSizing();

    Sizing verticalSizing();

    Insets margins();

    /**
     * @return The cursor asked for while the mouse is over this component
     */
    CursorStyle cursorStyle();

    UIComponent margins(Insets margins);

    /**
     * Sizes this component, and its children, in the given space.
     */
    void inflate(int spaceWidth, int spaceHeight);

    /**
     * Places this component, and its children, at the given screen position.
     */
    void moveTo(int x, int y);

    void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta);

    EventSource<MouseDown> mouseDown();

    boolean onMouseDown(MouseClick click, boolean doubled);

    /**
     * @param amount Wheel turn; negative scrolls down
     */
    boolean onMouseScroll(double mouseX, double mouseY, double amount);

    default boolean isInBoundingBox(double x, double y) {
        return x >= x() && x < x() + width() && y >= y() && y < y() + height();
    }

    /**
     * Offers a mouse event at a screen position inside this component; parents offer it to the
     * child under it first.
     */
    default boolean route(double x, double y, MouseTarget target) {
        return target.handle(this, x - x(), y - y());
    }

    /**
     * Receiver of a routed mouse event, given the component and the position relative to it.
     */
    @FunctionalInterface
    interface MouseTarget {
        boolean handle(UIComponent component, double x, double y);
    }
}
