/*
 * Formats numbers for display with a fixed count of decimals, independent of the locale.
 */
package welvador.util;

import java.util.Locale;

/** Fixed-decimal number text. */
public final class Decimals {
    private Decimals() {
    }

    public static String format1(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public static String format3(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
