/*
 * Holds the latest scan snapshot on the client: the chunks of each dimension, heaviest first,
 * with their mspt (the chunk's nanos over the window in ms per tick), the scan's totals and the
 * time the snapshot arrived. Each new snapshot replaces the previous one whole.
 */
package welvador.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welvador.net.ScanResultPayload;
import welvador.sampler.TicketCode;

import org.jetbrains.annotations.Nullable;

/** The latest scan, as the analysis screen reads it. */
public final class ClientSnapshot {
    /**
     * One scanned chunk; x1 and z1 are its minimum block coordinates, computeLevel its simulation
     * level, loadTicket and simTicket {@link TicketCode}s, nanos and counts by TickCategory ordinal.
     */
    public record Chunk(int x1, int z1, float mspt, int entities, int loadLevel, int computeLevel,
                        int loadTicket, int simTicket, long[] nanos, int[] counts) {
        /** Whether any work was timed in this chunk. */
        public boolean timed() {
            for (long n : nanos) {
                if (n > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The scan's totals; sourceList holds the chunks with a centre ticket. */
    public record Totals(long totalNanos, long tickNanos, int windowTicks, int chunks, int timed, List<Chunk> sourceList) {
    }

    private static Map<String, Chunk[]> chunks = Map.of();
    private static @Nullable Totals totals;
    private static long scannedAtMillis;

    private ClientSnapshot() {
    }

    /** Replaces the snapshot with the payload's. */
    static void accept(ScanResultPayload payload) {
        int window = payload.windowTicks();
        Map<String, Chunk[]> byDimension = new HashMap<>();
        List<Chunk> sources = new ArrayList<>();
        long total = 0;
        int count = 0, timed = 0;
        for (ScanResultPayload.LevelData level : payload.levels()) {
            Chunk[] out = new Chunk[level.chunks().size()];
            for (int i = 0; i < out.length; i++) {
                ScanResultPayload.ChunkData c = level.chunks().get(i);
                long nanos = 0;
                for (long n : c.nanos()) {
                    nanos += n;
                }
                out[i] = new Chunk(c.x() << 4, c.z() << 4, window > 0 ? (float) (nanos / 1e6 / window) : 0F,
                        c.entities(), c.loadLevel(), c.simLevel(), c.loadTicket(), c.simTicket(), c.nanos(), c.counts());
                total += nanos;
                timed += out[i].timed() ? 1 : 0;
                if (TicketCode.isCenter(c.loadTicket()) || TicketCode.isCenter(c.simTicket())) {
                    sources.add(out[i]);
                }
            }
            Arrays.sort(out, (a, b) -> Float.compare(b.mspt(), a.mspt()));
            byDimension.put(level.dimension(), out);
            count += out.length;
        }
        chunks = byDimension;
        totals = new Totals(total, payload.tickNanos(), window, count, timed, List.copyOf(sources));
        scannedAtMillis = System.currentTimeMillis();
    }

    /** The chunks of a dimension such as "minecraft:overworld", heaviest first; null without data. */
    public static Chunk @Nullable [] get(String dimensionId) {
        return chunks.get(dimensionId);
    }

    /** The latest scan's totals; null before any scan. */
    public static @Nullable Totals totals() {
        return totals;
    }

    /** When the latest snapshot arrived (System.currentTimeMillis()); 0 before any. */
    public static long scannedAtMillis() {
        return scannedAtMillis;
    }

    /** The latest scan's window in ticks; 0 before any. */
    public static int windowTicks() {
        return totals == null ? 0 : totals.windowTicks();
    }
}
