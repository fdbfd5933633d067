/*
 * Places all children over one another inside its padding, each by the two alignments and its
 * own margins; later children draw on top and take the mouse first.
 */
package welvador.vendor.owo.ui.container;

import welvador.vendor.owo.ui.base.BaseParentUIComponent;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;

/**
 * Components stacked in one place.
 */
public class StackLayout extends BaseParentUIComponent {

    protected StackLayout(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }

    @Override
    protected void inflateChildren(int innerWidth, int innerHeight) {
        contentWidth = contentHeight = 0;
        for (UIComponent child : children) {
            child.inflate(innerWidth, innerHeight);
            contentWidth = Math.max(contentWidth, child.width() + child.margins().horizontal());
            contentHeight = Math.max(contentHeight, child.height() + child.margins().vertical());
        }
    }

    @Override
    protected void mountChildren() {
        for (UIComponent child : children) {
            Insets m = child.margins();
            child.moveTo(x + padding.left() + m.left() + horizontalAlignment.align(child.width() + m.horizontal(), width - padding.horizontal()),
                    y + padding.top() + m.top() + verticalAlignment.align(child.height() + m.vertical(), height - padding.vertical()));
        }
    }
}
