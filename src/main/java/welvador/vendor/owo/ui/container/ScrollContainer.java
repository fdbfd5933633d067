/*
 * Shows one child through a viewport that scrolls along one direction. The child is offered the
 * viewport's inner space and may grow past it; maxScroll is how far it overhangs, and the offset
 * is kept within 0..maxScroll at every layout. The wheel moves the offset, scrollTo sets it or
 * brings a component into view, and either re-places the child at once. Drawing clips the child
 * to the viewport and adds a scrollbar while there is anything to scroll.
 */
package welvador.vendor.owo.ui.container;

import welvador.vendor.owo.ui.base.BaseParentUIComponent;
import welvador.vendor.owo.ui.core.Color;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;

/**
 * A scrolling viewport around one child.
 */
public class ScrollContainer<C extends UIComponent> extends BaseParentUIComponent {
    /**
     * Pixels moved per wheel step.
     */
    private static final int WHEEL_STEP = 16;

    public enum ScrollDirection { VERTICAL, HORIZONTAL }

    protected final ScrollDirection direction;
    protected final C child;
    /**
     * Target offset and the offset the child is drawn at; both are set together here.
     */
    protected double scrollOffset, currentScrollPosition;
    protected int maxScroll;
    protected Scrollbar scrollbar = Scrollbar.flat(Color.ofArgb(0xA0FFFFFF));
    protected int scrollbarThiccness = 3;

    protected ScrollContainer(ScrollDirection direction, Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(horizontalSizing, verticalSizing);
        this.direction = direction;
        this.child = child;
        children.add(child);
    }

    public ScrollContainer<C> scrollbar(Scrollbar scrollbar) {
        this.scrollbar = scrollbar;
        return this;
    }

    public ScrollContainer<C> scrollbarThiccness(int thiccness) {
        this.scrollbarThiccness = thiccness;
        return this;
    }

    private boolean vertical() {
        return direction == ScrollDirection.VERTICAL;
    }

    private int viewport() {
        return vertical() ? height - padding.vertical() : width - padding.horizontal();
    }

    @Override
    protected void inflateChildren(int innerWidth, int innerHeight) {
        child.inflate(innerWidth, innerHeight);
        contentWidth = child.width() + child.margins().horizontal();
        contentHeight = child.height() + child.margins().vertical();
    }

    @Override
    public void inflate(int spaceWidth, int spaceHeight) {
        super.inflate(spaceWidth, spaceHeight);
        maxScroll = Math.max(0, (vertical() ? contentHeight : contentWidth) - viewport());
        scrollOffset = currentScrollPosition = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    @Override
    protected void mountChildren() {
        int offset = (int) currentScrollPosition;
        child.moveTo(x + padding.left() + child.margins().left() - (vertical() ? 0 : offset),
                y + padding.top() + child.margins().top() - (vertical() ? offset : 0));
    }

    /**
     * Sets the offset, clamped to 0..maxScroll.
     */
    public ScrollContainer<C> scrollTo(double offset) {
        scrollOffset = currentScrollPosition = Math.max(0, Math.min(offset, maxScroll));
        mountChildren();
        return this;
    }

    /**
     * Scrolls the least distance that shows the whole component, or its start when it is longer
     * than the viewport.
     */
    public ScrollContainer<C> scrollTo(UIComponent component) {
        int start = vertical() ? component.y() - child.y() : component.x() - child.x();
        int end = start + (vertical() ? component.height() : component.width());
        if (end - scrollOffset > viewport()) scrollTo(end - viewport());
        return start < scrollOffset ? scrollTo(start) : this;
    }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        if (maxScroll <= 0) return false;
        scrollTo(scrollOffset - amount * WHEEL_STEP);
        return true;
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        surface.draw(graphics, this);
        graphics.enableScissor(x, y, x + width, y + height);
        child.draw(graphics, mouseX, mouseY, partialTicks, delta);
        graphics.disableScissor();
        if (maxScroll <= 0) return;
        int length = vertical() ? height : width;
        int bar = Math.max(8, length * length / (length + maxScroll));
        int pos = (int) ((length - bar) * currentScrollPosition / maxScroll);
        if (vertical()) scrollbar.draw(graphics, x + width - scrollbarThiccness, y + pos, scrollbarThiccness, bar);
        else scrollbar.draw(graphics, x + pos, y + height - scrollbarThiccness, bar, scrollbarThiccness);
    }

    /**
     * Paints the scrollbar in the bounds given.
     */
    @FunctionalInterface
    public interface Scrollbar {
        void draw(OwoUIGraphics graphics, int x, int y, int width, int height);

        static Scrollbar flat(Color color) {
            return (g, x, y, w, h) -> g.fill(x, y, x + w, y + h, color.argb());
        }
    }
}
