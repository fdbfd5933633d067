/*
 * Carries a finished scan to a requester: the window in ticks, the server's tick time over it, and
 * per level the scanned chunks. A chunk writes its coordinates, entity count, load and simulation
 * level with their ticket codes, then a mask of the categories that saw work and, for each set
 * bit, that category's nanos (VarLong) and count. decode bounds every count against the readable
 * bytes and a MAX before allocating; a malformed buffer yields an empty MISMATCH result.
 */
package welvador.net;

import java.util.ArrayList;
import java.util.List;

import welvador.sampler.TickCategory;
import welvador.util.Ids;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Scan snapshot: server tick time and per-level chunk timings. */
public record ScanResultPayload(int protocol, int windowTicks, long tickNanos, List<LevelData> levels)
        implements CustomPacketPayload {
    /** The chunks scanned in one dimension. */
    public record LevelData(String dimension, List<ChunkData> chunks) {
    }

    /** One chunk; nanos and counts are indexed by {@link TickCategory} ordinal. */
    public record ChunkData(int x, int z, int entities, int loadLevel, int loadTicket, int simLevel, int simTicket,
                            long[] nanos, int[] counts) {
    }

    public static final int MISMATCH = -1;
    public static final int MAX_LEVELS = 64;
    public static final int MAX_CHUNKS = 1 << 18;

    /** Smallest encodings: a level is a string length and a count; a chunk is eight VarInts. */
    private static final int MIN_LEVEL_BYTES = 2;
    private static final int MIN_CHUNK_BYTES = 8;
    private static final int CATEGORIES = TickCategory.values().length;

    public static final Type<ScanResultPayload> TYPE = new Type<>(Ids.of("welvador", "scan_result"));

    public static final StreamCodec<FriendlyByteBuf, ScanResultPayload> CODEC = StreamCodec.of(
            (buf, payload) -> encode(buf, payload),
            buf -> decode(buf));

    public static void encode(FriendlyByteBuf buf, ScanResultPayload payload) {
        buf.writeVarInt(1297305652);
        buf.writeVarInt(payload.windowTicks());
        buf.writeVarLong(payload.tickNanos());
        buf.writeVarInt(payload.levels().size());
        for (LevelData level : payload.levels()) {
            buf.writeUtf(level.dimension());
            buf.writeVarInt(level.chunks().size());
            for (ChunkData chunk : level.chunks()) {
                buf.writeVarInt(chunk.x());
                buf.writeVarInt(chunk.z());
                buf.writeVarInt(chunk.entities());
                buf.writeVarInt(chunk.loadLevel());
                buf.writeVarInt(chunk.loadTicket());
                buf.writeVarInt(chunk.simLevel());
                buf.writeVarInt(chunk.simTicket());
                int mask = 0;
                for (int i = 0; i < CATEGORIES; i++) {
                    mask |= chunk.nanos()[i] != 0 || chunk.counts()[i] != 0 ? 1 << i : 0;
                }
                buf.writeVarInt(mask);
                for (int i = 0; i < CATEGORIES; i++) {
                    if ((mask & 1 << i) != 0) {
                        buf.writeVarLong(chunk.nanos()[i]);
                        buf.writeVarInt(chunk.counts()[i]);
                    }
                }
            }
        }
    }

    public static ScanResultPayload decode(FriendlyByteBuf buf) {
        try {
            int protocol = buf.readVarInt();
            int windowTicks = buf.readVarInt();
            long tickNanos = buf.readVarLong();
            int levelCount = count(buf, MAX_LEVELS, MIN_LEVEL_BYTES);
            List<LevelData> levels = new ArrayList<>(levelCount);
            for (int l = 0; l < levelCount; l++) {
                String dimension = buf.readUtf();
                int chunkCount = count(buf, MAX_CHUNKS, MIN_CHUNK_BYTES);
                List<ChunkData> chunks = new ArrayList<>(chunkCount);
                for (int c = 0; c < chunkCount; c++) {
                    chunks.add(readChunk(buf));
                }
                levels.add(new LevelData(dimension, chunks));
            }
            buf.skipBytes(buf.readableBytes());
            return new ScanResultPayload(protocol, windowTicks, tickNanos, levels);
        } catch (Exception e) {
            buf.skipBytes(buf.readableBytes());
            return new ScanResultPayload(MISMATCH, 0, 0, List.of());
        }
    }

    /** Reads a count, rejecting one above max or more than the readable bytes could hold. */
    private static int count(FriendlyByteBuf buf, int max, int minBytes) {
        int count = buf.readVarInt();
        if (count < 0 || count > max || count > buf.readableBytes() / minBytes) {
            throw new IllegalArgumentException("count " + count);
        }
        return count;
    }

    private static ChunkData readChunk(FriendlyByteBuf buf) {
        int x = buf.readVarInt(), z = buf.readVarInt(), entities = buf.readVarInt();
        int loadLevel = buf.readVarInt(), loadTicket = buf.readVarInt();
        int simLevel = buf.readVarInt(), simTicket = buf.readVarInt();
        int mask = buf.readVarInt();
        if (mask >>> CATEGORIES != 0) {
            throw new IllegalArgumentException("category mask " + mask);
        }
        long[] nanos = new long[CATEGORIES];
        int[] counts = new int[CATEGORIES];
        for (int i = 0; i < CATEGORIES; i++) {
            if ((mask & 1 << i) != 0) {
                nanos[i] = buf.readVarLong();
                counts[i] = buf.readVarInt();
            }
        }
        return new ChunkData(x, z, entities, loadLevel, loadTicket, simLevel, simTicket, nanos, counts);
    }

    @Override
    public Type<ScanResultPayload> type() {
        return TYPE;
    }

    /** The reply to a player who may not scan: no levels, no window. */
    public static ScanResultPayload empty() {
        return new ScanResultPayload(1297305652, 0, 0, List.of());
    }
}
