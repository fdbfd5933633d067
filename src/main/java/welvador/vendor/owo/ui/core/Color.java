/*
 * An ARGB color value.
 */
package welvador.vendor.owo.ui.core;

/**
 * A color as one packed ARGB int.
 */
public record Color(int argb) {
    public static final Color BLACK = ofArgb(0xFF000000);

    public static Color ofArgb(int argb) {
        return new Color(argb);
    }
}
