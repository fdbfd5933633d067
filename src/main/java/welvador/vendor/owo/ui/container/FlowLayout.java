/*
 * Lays its children out in a row (HORIZONTAL) or a column (VERTICAL), with a gap between them.
 * Along that axis, children with fixed, fill or content sizing are sized first; expand children
 * then share the room left, each taking its percent of it (scaled down when the percents pass
 * 100). Across the axis, expand acts like fill. The run is placed by the alignment along the axis,
 * and each child by the alignment across it.
 */
package welvador.vendor.owo.ui.container;

import welvador.vendor.owo.ui.base.BaseParentUIComponent;
import welvador.vendor.owo.ui.core.Insets;
import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;

/**
 * A row or column of components.
 */
public class FlowLayout extends BaseParentUIComponent {

    public enum Algorithm { HORIZONTAL, VERTICAL }

    protected final Algorithm algorithm;
    protected int gap;

    public FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
        super(horizontalSizing, verticalSizing);
        this.algorithm = algorithm;
    }

    public FlowLayout gap(int gap) {
        this.gap = gap;
        return this;
    }

    @Override
    protected void inflateChildren(int innerWidth, int innerHeight) {
        boolean row = algorithm == Algorithm.HORIZONTAL;
        int used = gap * Math.max(0, children.size() - 1), shares = 0;
        for (UIComponent child : children) {
            Sizing sizing = row ? child.horizontalSizing() : child.verticalSizing();
            used += row ? child.margins().horizontal() : child.margins().vertical();
            if (sizing.isExpand()) {
                shares += sizing.value();
                continue;
            }
            child.inflate(innerWidth, innerHeight);
            used += row ? child.width() : child.height();
        }
        // Expand sizing takes its percent of the space offered, so the room is scaled by the shares.
        int room = Math.max(0, (row ? innerWidth : innerHeight) - used) * 100 / Math.max(100, shares);
        int across = 0;
        for (UIComponent child : children) {
            if ((row ? child.horizontalSizing() : child.verticalSizing()).isExpand()) {
                child.inflate(row ? room : innerWidth, row ? innerHeight : room);
                used += row ? child.width() : child.height();
            }
            across = Math.max(across, along(child, !row));
        }
        contentWidth = row ? used : across;
        contentHeight = row ? across : used;
    }

    private static int along(UIComponent child, boolean row) {
        Insets m = child.margins();
        return row ? child.width() + m.horizontal() : child.height() + m.vertical();
    }

    @Override
    protected void mountChildren() {
        boolean row = algorithm == Algorithm.HORIZONTAL;
        int innerWidth = width - padding.horizontal(), innerHeight = height - padding.vertical();
        int pos = row ? horizontalAlignment.align(contentWidth, innerWidth) : verticalAlignment.align(contentHeight, innerHeight);
        for (UIComponent child : children) {
            Insets m = child.margins();
            int childX = x + padding.left() + m.left(), childY = y + padding.top() + m.top();
            if (row) {
                child.moveTo(childX + pos, childY + verticalAlignment.align(along(child, false), innerHeight));
            } else {
                child.moveTo(childX + horizontalAlignment.align(along(child, true), innerWidth), childY + pos);
            }
            pos += along(child, row) + gap;
        }
    }
}
