/*
 * What a parent component paints behind its children: nothing, a flat fill of its bounds, a
 * one-pixel outline, or two surfaces one after the other.
 */
package welvador.vendor.owo.ui.core;

/**
 * Background painter of a parent component.
 */
@FunctionalInterface
public interface Surface {
    Surface BLANK = (graphics, component) -> {};

    void draw(OwoUIGraphics graphics, UIComponent component);

    static Surface flat(int argb) {
        return (g, c) -> g.fill(c.x(), c.y(), c.x() + c.width(), c.y() + c.height(), argb);
    }

    static Surface outline(int argb) {
        return (g, c) -> g.drawRectOutline(c.x(), c.y(), c.width(), c.height(), argb);
    }

    /**
     * @return A surface that draws this one, then the other on top
     */
    default Surface and(Surface other) {
        return (g, c) -> {
            draw(g, c);
            other.draw(g, c);
        };
    }
}
