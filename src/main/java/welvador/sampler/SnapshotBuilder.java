/*
 * Builds a scan snapshot from the sampler's timings. Per level it takes every chunk of the
 * updating chunk map and every timed chunk, and gives each its load and simulation level with the
 * deciding ticket by ChunkDetailBuilder's rule: ticket level plus Chebyshev distance from the
 * anchor, the minimum over loading (or simulating) tickets, player_loading only on its own chunk.
 * The anchors are read once and each ticket is spread only over the chunks within its reach.
 */
package welvador.sampler;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvador.mixins.ChunkMapAccessor;
import welvador.net.ScanResultPayload;
import welvador.util.ChunkKeys;
import welvador.util.Ids;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.TicketStorage;

/** Turns a finished scan into a {@link ScanResultPayload}. */
final class SnapshotBuilder {
    /** The level of a chunk no loading (or simulating) ticket reaches. */
    static final int NO_LEVEL = ChunkLevel.MAX_LEVEL + 1;
    private static final int[] UNDECIDED = {Integer.MAX_VALUE, TicketCode.NONE, Integer.MAX_VALUE, TicketCode.NONE};

    private SnapshotBuilder() {
    }

    static ScanResultPayload build(MinecraftServer server, Map<ServerLevel, ? extends Long2ObjectMap<ChunkSampler.Timing>> timings,
                                   long tickNanos, int windowTicks) {
        List<ScanResultPayload.LevelData> levels = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) {
            Long2ObjectMap<ChunkSampler.Timing> timed = timings.get(level);
            levels.add(new ScanResultPayload.LevelData(Ids.id(level.dimension()),
                    chunks(level, timed == null ? new Long2ObjectOpenHashMap<>() : timed)));
        }
        return new ScanResultPayload(1297305652, windowTicks, tickNanos, levels);
    }

    private static List<ScanResultPayload.ChunkData> chunks(ServerLevel level, Long2ObjectMap<ChunkSampler.Timing> timed) {
        ChunkMapAccessor access = (ChunkMapAccessor) level.getChunkSource().chunkMap;
        LongSet keys = new LongOpenHashSet(access.getUpdatingChunks().keySet());
        keys.addAll(timed.keySet());
        Long2ObjectMap<int[]> best = levels(access, keys);
        Long2IntOpenHashMap entities = new Long2IntOpenHashMap();
        for (Entity entity : level.getAllEntities()) {
            if (!entity.isRemoved()) {
                entities.addTo(ChunkKeys.pack(entity), 1);
            }
        }
        List<ScanResultPayload.ChunkData> out = new ArrayList<>(keys.size());
        ChunkSampler.Timing none = new ChunkSampler.Timing();
        for (LongIterator it = keys.iterator(); it.hasNext(); ) {
            long key = it.nextLong();
            int[] b = best.getOrDefault(key, UNDECIDED);
            ChunkSampler.Timing timing = timed.getOrDefault(key, none);
            out.add(new ScanResultPayload.ChunkData(ChunkPos.getX(key), ChunkPos.getZ(key), entities.get(key),
                    level(b[0]), b[1], level(b[2]), b[3], timing.nanos, timing.counts));
        }
        return out;
    }

    /**
     * Per chunk of keys: {loadRank, loadCode, simRank, simCode}. A rank is the effective level
     * shifted left with bit 0 clear for a centre ticket, so on equal levels the chunk's own ticket
     * decides: level 31 from the chunk itself (62) beats level 31 from a neighbour (63).
     */
    private static Long2ObjectMap<int[]> levels(ChunkMapAccessor access, LongSet keys) {
        TicketStorage storage = access.getTicketStorage();
        Long2ObjectMap<int[]> best = new Long2ObjectOpenHashMap<>();
        for (LongIterator it = access.getUpdatingChunks().keySet().iterator(); it.hasNext(); ) {
            long anchor = it.nextLong();
            List<Ticket> tickets = storage.getTickets(anchor);
            if (tickets == null) {
                continue;
            }
            int ax = ChunkPos.getX(anchor), az = ChunkPos.getZ(anchor);
            for (Ticket ticket : tickets) {
                TicketType type = ticket.getType();
                boolean load = type.doesLoad(), sim = type.doesSimulate();
                if (!(load || sim)) {
                    continue;
                }
                int reach = type == TicketType.PLAYER_LOADING ? 0 : ChunkLevel.MAX_LEVEL - ticket.getTicketLevel();
                for (int dx = -reach; dx <= reach; dx++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        long key = ChunkKeys.pack(ax + dx, az + dz);
                        if (!keys.contains(key)) {
                            continue;
                        }
                        boolean center = dx == 0 && dz == 0;
                        int rank = (ticket.getTicketLevel() + Math.max(Math.abs(dx), Math.abs(dz))) << 1 | (center ? 0 : 1);
                        int[] b = best.computeIfAbsent(key, k -> UNDECIDED.clone());
                        if (load && rank < b[0]) {
                            b[0] = rank;
                            b[1] = TicketCode.of(type, center);
                        }
                        if (sim && rank < b[2]) {
                            b[2] = rank;
                            b[3] = TicketCode.of(type, center);
                        }
                    }
                }
            }
        }
        return best;
    }

    private static int level(int rank) {
        return rank == Integer.MAX_VALUE ? NO_LEVEL : rank >> 1;
    }
}
