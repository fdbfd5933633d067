/*
 * Carries the server's answer to a chunk detail request: the queried dimension and chunk, the
 * tickets that keep it loaded or simulated, and entity counts by type. encode writes the header
 * fields, then a count-prefixed ticket list and a count-prefixed entity list; decode reads them
 * back in the same order and bounds each count before allocating. A malformed buffer never throws
 * out of decode but yields an empty MISMATCH result, and empty builds a zero-item reply with the
 * fixed protocol value.
 */
package welvador.net;

import java.util.ArrayList;
import java.util.List;

import welvador.util.Ids;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * 区块详情结果:票据列表 + 实体成分。
 *
 * <p>票据每项携带的是 ticket 所记账的锚点区块坐标, 而不一定是被查询的区块自身。</p>
 */
public record ChunkDetailResultPayload(int protocol, String dimension, int chunkX, int chunkZ,
                                       List<TicketInfo> tickets, List<EntityInfo> entities) implements CustomPacketPayload {
    /** 票据项;{@code loadLevel} / {@code simLevel} 在票不对应该等级时为 {@link #MISMATCH}。 */
    public record TicketInfo(String type, int anchorX, int anchorZ, int loadLevel, int simLevel) {
    }

    /**
     * Entity type id paired with how many entities of that type were counted in the chunk.
     */
    public record EntityInfo(String id, int count) {
    }

    public static final int MISMATCH = -1;
    /**
     * Caps on list sizes accepted by decode; a longer list makes the whole payload decode as the
     * empty MISMATCH result.
     */
    public static final int MAX_TICKETS = 512;
    public static final int MAX_ENTITIES = 512;

    /** 每项之下限, 用作对计数的合理性检查。 */
    private static final int MIN_TICKET_BYTES = 5;
    /**
     * A ticket entry takes at least a one-byte string length plus four one-byte VarInts, so 5
     * bytes; an entity entry takes a one-byte string length plus one VarInt, so 2 bytes.
     */
    private static final int MIN_ENTITY_BYTES = 2;

    public static final Type<ChunkDetailResultPayload> TYPE = new Type<>(Ids.of("welvador", "chunk_detail_result"));

    public static final StreamCodec<FriendlyByteBuf, ChunkDetailResultPayload> CODEC = StreamCodec.of(
            (buf, payload) -> encode(buf, payload),
            buf -> decode(buf));

    public static void encode(FriendlyByteBuf buf, ChunkDetailResultPayload payload) {
        buf.writeVarInt(1297305652);
        buf.writeUtf(payload.dimension());
        buf.writeVarInt(payload.chunkX());
        buf.writeVarInt(payload.chunkZ());
        buf.writeVarInt(payload.tickets().size());
        for (TicketInfo ticket : payload.tickets()) {
            buf.writeUtf(ticket.type());
            buf.writeVarInt(ticket.anchorX());
            buf.writeVarInt(ticket.anchorZ());
            // A MISMATCH level is written as a negative VarInt, which always takes the full five
            // bytes.
            buf.writeVarInt(ticket.loadLevel());
            buf.writeVarInt(ticket.simLevel());
        }
        buf.writeVarInt(payload.entities().size());
        for (EntityInfo entity : payload.entities()) {
            buf.writeUtf(entity.id());
            buf.writeVarInt(entity.count());
        }
    }

    public static ChunkDetailResultPayload decode(FriendlyByteBuf buf) {
        try {
            int protocol = buf.readVarInt();
            String dimension = buf.readUtf();
            int chunkX = buf.readVarInt();
            int chunkZ = buf.readVarInt();
            int ticketCount = buf.readVarInt();
            // Rejects counts the remaining bytes could not hold: with 40 readable bytes at most 40
            // / 5 = 8 tickets pass, so a forged large count fails before the list is presized.
            if (ticketCount < 0 || ticketCount > MAX_TICKETS || ticketCount > buf.readableBytes() / MIN_TICKET_BYTES) {
                throw new IllegalArgumentException("ticket count " + ticketCount);
            }
            List<TicketInfo> tickets = new ArrayList<>(ticketCount);
            for (int i = 0; i < ticketCount; i++) {
                tickets.add(new TicketInfo(buf.readUtf(), buf.readVarInt(), buf.readVarInt(),
                        buf.readVarInt(), buf.readVarInt()));
            }
            int entityCount = buf.readVarInt();
            if (entityCount < 0 || entityCount > MAX_ENTITIES || entityCount > buf.readableBytes() / MIN_ENTITY_BYTES) {
                throw new IllegalArgumentException("entity count " + entityCount);
            }
            List<EntityInfo> entities = new ArrayList<>(entityCount);
            for (int i = 0; i < entityCount; i++) {
                entities.add(new EntityInfo(buf.readUtf(), buf.readVarInt()));
            }
            // Drains trailing bytes so the buffer is left fully read.
            buf.skipBytes(buf.readableBytes());
            return new ChunkDetailResultPayload(protocol, dimension, chunkX, chunkZ, tickets, entities);
        } catch (Exception e) {
            buf.skipBytes(buf.readableBytes());
            return new ChunkDetailResultPayload(MISMATCH, "", 0, 0, List.of(), List.of());
        }
    }

    @Override
    public Type<ChunkDetailResultPayload> type() {
        return TYPE;
    }

    public static ChunkDetailResultPayload empty(String dimension, int chunkX, int chunkZ) {
        return new ChunkDetailResultPayload(1297305652, dimension, chunkX, chunkZ, List.of(), List.of());
    }
}
