/*
 * The heat colour scale: green for idle, through yellow, to red at the red point.
 */
package welvador.util;

/** Heat colours for chunk costs. */
public final class HeatColors {
    private HeatColors() {
    }

    /** The value drawn fully red: the heaviest value when relative, else the configured redAt. */
    public static float redPoint(boolean relative, float redAt, float heaviest) {
        return relative ? heaviest : redAt;
    }

    /** RGB colour of a value against the red point; at or past it the colour is pure red. */
    public static int color(float value, float redPoint) {
        float t = redPoint > 0 ? Math.min(1F, Math.max(0F, value / redPoint)) : 0F;
        int red = (int) (255 * Math.min(1F, t * 2));
        int green = (int) (255 * Math.min(1F, (1 - t) * 2));
        return red << 16 | green << 8;
    }
}
