/*
 * Values derived from the latest scan for display: a time total as mspt over the window, and a
 * chunk's heat colour against the heaviest chunk of its dimension.
 */
package welvador.client;

import welvador.util.Decimals;
import welvador.util.HeatColors;

import net.minecraft.network.chat.Component;

/** Scan values for the analysis screen. */
final class ScanSummary {
    private ScanSummary() {
    }

    /** nanos spread over the window, in ms per tick; 0 for an empty window. */
    static Component totalValue(long nanos, int windowTicks) {
        double mspt = windowTicks > 0 ? nanos / 1e6 / windowTicks : 0;
        return Component.translatable("welvador.summary.mspt", Decimals.format3(mspt));
    }

    /** Heat colour (RGB) of a chunk's mspt in its dimension. */
    static int chunkColor(float mspt, String dimension) {
        ClientSnapshot.Chunk[] chunks = ClientSnapshot.get(dimension);
        float heaviest = chunks == null || chunks.length == 0 ? 0F : chunks[0].mspt();
        return HeatColors.color(mspt, HeatStyle.redPoint(heaviest));
    }
}
