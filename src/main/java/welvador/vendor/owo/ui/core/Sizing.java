/*
 * How a component takes its size along one axis: a fixed pixel count, a percentage of the space
 * its parent offers (fill), whatever its content needs, or a share of the room its siblings in a
 * flow leave (expand, which outside a flow acts like fill).
 */
package welvador.vendor.owo.ui.core;

/**
 * One axis of a component's sizing.
 */
public record Sizing(Method method, int value) {

    public enum Method { FIXED, FILL, CONTENT, EXPAND }

    public static Sizing fixed(int pixels) {
        return new Sizing(Method.FIXED, pixels);
    }

    public static Sizing fill(int percent) {
        return new Sizing(Method.FILL, percent);
    }

    public static Sizing content() {
        return new Sizing(Method.CONTENT, 0);
    }

    public static Sizing expand() {
        return expand(100);
    }

    public static Sizing expand(int percent) {
        return new Sizing(Method.EXPAND, percent);
    }

    public boolean isExpand() {
        return method == Method.EXPAND;
    }

    /**
     * @return The size in pixels, given the parent's space and the content's own size
     */
    public int size(int space, int content) {
        return switch (method) {
            case FIXED -> value;
            case CONTENT -> content;
            default -> space * value / 100;
        };
    }
}
