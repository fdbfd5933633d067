/*
 * A component that holds children: padding, a surface drawn behind them, alignment, and the child
 * list. inflate first resolves its own size (a content-sized axis provisionally takes the whole
 * space), offers the inner space to the children through inflateChildren, then settles content
 * sizes from what they took. Subclasses place the children in mountChildren.
 */
package welvador.vendor.owo.ui.base;

import java.util.ArrayList;
import java.util.List;

import welvador.vendor.owo.ui.core.HorizontalAlignment;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.OwoUIGraphics;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.Surface;
import welvador.vendor.owo.ui.core.UIComponent;
import welvador.vendor.owo.ui.core.VerticalAlignment;

/**
 * Base of the layouts and containers.
 */
public abstract class BaseParentUIComponent extends BaseUIComponent {
    protected final List<UIComponent> children = new ArrayList<>();
    protected Insets padding = Insets.of(0);
    protected Surface surface = Surface.BLANK;
    protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
    /**
     * Extent the children took, margins and gaps included; set by inflateChildren.
     */
    protected int contentWidth, contentHeight;

    protected BaseParentUIComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        sizing(horizontalSizing, verticalSizing);
    }

    public BaseParentUIComponent child(UIComponent child) {
        children.add(child);
        return this;
    }

    public List<UIComponent> children() {
        return children;
    }

    public BaseParentUIComponent clearChildren() {
        children.clear();
        return this;
    }

    public BaseParentUIComponent padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    public BaseParentUIComponent surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    public BaseParentUIComponent horizontalAlignment(HorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
        return this;
    }

    public BaseParentUIComponent verticalAlignment(VerticalAlignment alignment) {
        this.verticalAlignment = alignment;
        return this;
    }

    @Override
    public void inflate(int spaceWidth, int spaceHeight) {
        width = horizontalSizing.size(spaceWidth, spaceWidth);
        height = verticalSizing.size(spaceHeight, spaceHeight);
        inflateChildren(width - padding.horizontal(), height - padding.vertical());
        super.inflate(spaceWidth, spaceHeight);
    }

    @Override
    protected int contentWidth() {
        return contentWidth + padding.horizontal();
    }

    @Override
    protected int contentHeight() {
        return contentHeight + padding.vertical();
    }

    /**
     * Sizes the children in the inner space and records the extent they take.
     */
    protected abstract void inflateChildren(int innerWidth, int innerHeight);

    /**
     * Places the children inside the padding, from this component's current position.
     */
    protected abstract void mountChildren();

    @Override
    public void moveTo(int x, int y) {
        super.moveTo(x, y);
        mountChildren();
    }

    @Override
    public void draw(OwoUIGraphics graphics, int mouseX, int mouseY, float partialTicks, float delta) {
        surface.draw(graphics, this);
        for (UIComponent child : children) child.draw(graphics, mouseX, mouseY, partialTicks, delta);
    }

    @Override
    public boolean route(double x, double y, MouseTarget target) {
        // The topmost child under the cursor goes first; its siblings are not asked.
        for (int i = children.size() - 1; i >= 0; i--) {
            UIComponent child = children.get(i);
            if (child.isInBoundingBox(x, y)) {
                if (child.route(x, y, target)) return true;
                break;
            }
        }
        return super.route(x, y, target);
    }
}
