/*
 * Maps a dimension id to the translation key of its display name.
 */
package welvador.util;

/** Dimension display names. */
public final class Dimensions {
    private Dimensions() {
    }

    /** "minecraft:the_nether" gives "welvador.analysis.dimension.the_nether". */
    public static String key(String dimension) {
        return "welvador.analysis.dimension." + dimension.substring(dimension.indexOf(':') + 1);
    }
}
