/*
 * Horizontal placement of something inside a wider span.
 */
package welvador.vendor.owo.ui.core;

/**
 * Left, centered or right placement.
 */
public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT;

    /**
     * @return The offset that places an item of the given size in the span
     */
    public int align(int size, int span) {
        return (span - size) * ordinal() / 2;
    }
}
