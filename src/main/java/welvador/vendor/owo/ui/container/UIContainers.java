/*
 * Factories for the layouts and containers.
 */
package welvador.vendor.owo.ui.container;

import welvador.vendor.owo.ui.core.Sizing;
import welvador.vendor.owo.ui.core.UIComponent;

/**
 * Creates flows, stacks and scroll containers.
 */
public final class UIContainers {
    /**
     * No instances; only the static factories are used.
     */
    private UIContainers() {}

    public static FlowLayout verticalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        // VERTICAL puts children in a column, sized and placed by FlowLayout.
        return new FlowLayout(horizontalSizing, verticalSizing, FlowLayout.Algorithm.VERTICAL);
    }

    public static FlowLayout horizontalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return new FlowLayout(horizontalSizing, verticalSizing, FlowLayout.Algorithm.HORIZONTAL);
    }

    /**
     * Children share one area, later ones over earlier ones.
     */
    public static StackLayout stack(Sizing horizontalSizing, Sizing verticalSizing) {
        return new StackLayout(horizontalSizing, verticalSizing);
    }

    /**
     * The child becomes the container's single child and is moved left by the scroll offset;
     * whatever it overhangs past the inner width can be scrolled to.
     */
    public static <C extends UIComponent> ScrollContainer<C> horizontalScroll(Sizing horizontalSizing, Sizing verticalSizing, C child) {
        return new ScrollContainer<>(ScrollContainer.ScrollDirection.HORIZONTAL, horizontalSizing, verticalSizing, child);
    }
}
