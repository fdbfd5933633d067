/*
 * Runs one scan at a time. A request starts a scan or joins the running one; while it runs, the
 * server tick events sum the server's own tick time and count the window's ticks, and the mixins
 * hand in the time of each piece of chunk work through start and record. At the end of the
 * window's last tick one snapshot is built and sent to every requester, and the sampler is idle
 * again. Everything here runs on the server thread.
 */
package welvador.sampler;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import welvador.net.ScanResultPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The server-side scan: a fixed window of ticks timed per chunk and category. */
public final class ChunkSampler {
    public static final int WINDOW_TICKS = 600;

    /** Nanos and counts of one chunk, indexed by {@link TickCategory} ordinal. */
    static final class Timing {
        final long[] nanos = new long[TickCategory.values().length];
        final int[] counts = new int[TickCategory.values().length];
    }

    private static final Set<ServerPlayer> requesters = new LinkedHashSet<>();
    private static final Map<ServerLevel, Long2ObjectOpenHashMap<Timing>> timings = new IdentityHashMap<>();
    private static boolean running;
    private static int ticks;
    private static long tickStart;
    private static long tickNanos;

    private ChunkSampler() {
    }

    /** Adds the player to the running scan's requesters, starting a scan when none runs. */
    public static void request(ServerPlayer player) {
        if (!running) {
            running = true;
            ticks = 0;
            tickStart = 0;
            tickNanos = 0;
            timings.clear();
        }
        requesters.add(player);
    }

    /** START_SERVER_TICK: stamps the tick's start while a scan runs. */
    public static void onStartTick(MinecraftServer server) {
        if (running) {
            tickStart = System.nanoTime();
        }
    }

    /** END_SERVER_TICK: adds the tick's time and ends the scan after its last tick. */
    public static void onEndTick(MinecraftServer server) {
        // A tick whose start was not stamped (the scan began mid-tick) is not counted.
        if (!running || tickStart == 0) {
            return;
        }
        tickNanos += System.nanoTime() - tickStart;
        tickStart = 0;
        if (++ticks >= WINDOW_TICKS) {
            finish(server);
        }
    }

    /** The stamp a mixin takes before a piece of chunk work; 0 when no scan runs. */
    public static long start() {
        return running ? System.nanoTime() : 0;
    }

    /** Adds the time since startNanos to the chunk's category; a 0 stamp is ignored. */
    public static void record(ServerLevel level, long chunkKey, TickCategory category, long startNanos) {
        if (startNanos == 0 || !running) {
            return;
        }
        long elapsed = System.nanoTime() - startNanos;
        Timing timing = timings.computeIfAbsent(level, l -> new Long2ObjectOpenHashMap<>())
                .computeIfAbsent(chunkKey, k -> new Timing());
        timing.nanos[category.ordinal()] += elapsed;
        timing.counts[category.ordinal()]++;
    }

    private static void finish(MinecraftServer server) {
        ScanResultPayload snapshot = SnapshotBuilder.build(server, timings, tickNanos, ticks);
        List<ServerPlayer> to = new ArrayList<>(requesters);
        running = false;
        requesters.clear();
        timings.clear();
        for (ServerPlayer player : to) {
            ServerPlayNetworking.send(player, snapshot);
        }
    }
}
