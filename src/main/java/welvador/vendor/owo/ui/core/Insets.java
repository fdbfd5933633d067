/*
 * Four edge widths, used for padding inside a parent and margins around a component.
 */
package welvador.vendor.owo.ui.core;

/**
 * Top, bottom, left and right distances in pixels.
 */
public record Insets(int top, int bottom, int left, int right) {

    public static Insets of(int all) {
        return new Insets(all, all, all, all);
    }

    public static Insets of(int top, int bottom, int left, int right) {
        return new Insets(top, bottom, left, right);
    }

    public static Insets both(int horizontal, int vertical) {
        return new Insets(vertical, vertical, horizontal, horizontal);
    }

    public int horizontal() {
        return left + right;
    }

    public int vertical() {
        return top + bottom;
    }
}
