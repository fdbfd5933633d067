/*
 * Vertical placement of something inside a taller span.
 */
package welvador.vendor.owo.ui.core;

/**
 * Top, centered or bottom placement.
 */
public enum VerticalAlignment {
    TOP, CENTER, BOTTOM;

    /**
     * @return The offset that places an item of the given size in the span
     */
    public int align(int size, int span) {
        return (span - size) * ordinal() / 2;
    }
}
