/*
 * Bounds, sizing, margins, cursor style and the mouse-down event every component shares. inflate
 * resolves both sizings in the offered space, asking contentWidth and contentHeight for content
 * sizing. The default mouse-down handler asks the event's subscribers; wheel turns go unhandled.
 */
package welvador.vendor.owo.ui.base;

import welvador.vendor.owo.ui.core.CursorStyle;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;
import welvador.vendor.owo.ui.event.EventSource;
import welvador.vendor.owo.ui.event.MouseClick;
import welvador.vendor.owo.ui.event.MouseDown;

/**
 * Common state and behaviour of components; draws nothing by itself.
 */
public abstract class BaseUIComponent implements UIComponent {
    /**
     * Bounds in screen pixels: x and y change only through moveTo, and width and height only
     * through inflate, so a component reports zero size until it has been inflated once.
     */
    protected int x, y, width, height;
    /**
     * Both axes start as content sizing, which makes inflate ask contentWidth and contentHeight; a
     * subclass that overrides neither reports a content of 0.
     */
    protected Sizing horizontalSizing = Sizing.content();
    protected Sizing verticalSizing = Sizing.content();
    protected Insets margins = Insets.of(0);
    protected CursorStyle cursorStyle = CursorStyle.POINTER;
    /**
     * Private, so subscribers are reached only through mouseDown(), and the default onMouseDown is
     * what fires them.
     */
    private final EventSource<MouseDown> mouseDown = new EventSource<>();

    @Override
    public int x() {
        return x;
    }

    @Override
    public int y() {
        return y;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    /**
     * The single-axis setters below call this method and keep the other axis unchanged, so an
     * override here sees every sizing change.
     */
    public UIComponent sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = horizontalSizing;
        this.verticalSizing = verticalSizing;
        return this;
    }

    public UIComponent horizontalSizing(Sizing sizing) {
        return sizing(sizing, verticalSizing);
    }

    public UIComponent verticalSizing(Sizing sizing) {
        return sizing(horizontalSizing, sizing);
    }

    @Override
    public Sizing horizontalSizing() {
        return horizontalSizing;
    }

    @Override
    public Sizing verticalSizing() {
        return verticalSizing;
    }

    @Override
    public UIComponent margins(Insets margins) {
        this.margins = margins;
        return this;
    }

    @Override
    public Insets margins() {
        return margins;
    }

    public UIComponent cursorStyle(CursorStyle style) {
        this.cursorStyle = style;
        return this;
    }

    @Override
    public CursorStyle cursorStyle() {
        return cursorStyle;
    }

    /**
     * A parent runs this after its children are sized, so content sizing then sees their extent
     * and replaces the provisional whole-space size.
     */
    @Override
    public void inflate(int spaceWidth, int spaceHeight) {
        width = horizontalSizing.size(spaceWidth, contentWidth());
        height = verticalSizing.size(spaceHeight, contentHeight());
    }

    /**
     * BaseParentUIComponent overrides both to return the children's extent plus padding.
     */
    protected int contentWidth() {
        return 0;
    }

    protected int contentHeight() {
        return 0;
    }

    /**
     * Moves only this component; a parent overrides it to place its children after its own
     * position is set.
     */
    @Override
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {}

    @Override
    public EventSource<MouseDown> mouseDown() {
        return mouseDown;
    }

    @Override
    public boolean onMouseDown(MouseClick click, boolean doubled) {
        // Returns whatever fire reports for the subscribers, so the result depends on the
        // subscriber callbacks.
        return mouseDown.fire(subscriber -> subscriber.onMouseDown(click, doubled));
    }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        // Returning false leaves the wheel turn unhandled unless a subclass overrides this.
        return false;
    }
}
