/*
 * Defines the client-to-server request for one chunk's detail view, sent as a custom payload under
 * TYPE and read and written by CODEC through encode and decode. The request helper stamps the
 * fixed protocol value, and a failed decode yields a MISMATCH request instead of throwing.
 */
package welvador.net;

import welvador.util.Ids;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * 请求:查询某个区块的详情(票据来源 + 实体成分)。
 */
public record ChunkDetailRequestPayload(int protocol, String dimension, int chunkX, int chunkZ) implements CustomPacketPayload {
    public static final int MISMATCH = -1;

    public static final Type<ChunkDetailRequestPayload> TYPE = new Type<>(Ids.of("welvador", "chunk_detail_request"));

    public static final StreamCodec<FriendlyByteBuf, ChunkDetailRequestPayload> CODEC = StreamCodec.of(
            (buf, payload) -> encode(buf, payload),
            buf -> decode(buf));

    public static void encode(FriendlyByteBuf buf, ChunkDetailRequestPayload payload) {
        // Writes the fixed protocol constant whatever the record's protocol field holds; decode
        // reads it back as protocol.
        buf.writeVarInt(1297305652);
        buf.writeUtf(payload.dimension());
        buf.writeVarInt(payload.chunkX());
        buf.writeVarInt(payload.chunkZ());
    }

    public static ChunkDetailRequestPayload decode(FriendlyByteBuf buf) {
        try {
            int protocol = buf.readVarInt();
            String dimension = buf.readUtf();
            int chunkX = buf.readVarInt();
            int chunkZ = buf.readVarInt();
            // Drains any trailing bytes so the buffer is left fully read even if more fields
            // follow.
            buf.skipBytes(buf.readableBytes());
            return new ChunkDetailRequestPayload(protocol, dimension, chunkX, chunkZ);
        } catch (Exception e) {
            // Any read failure, such as a truncated buffer, drains the rest and returns a sentinel
            // with protocol MISMATCH, an empty dimension and chunk 0,0 rather than propagating the
            // exception.
            buf.skipBytes(buf.readableBytes());
            return new ChunkDetailRequestPayload(MISMATCH, "", 0, 0);
        }
    }

    @Override
    public Type<ChunkDetailRequestPayload> type() {
        return TYPE;
    }

    public static ChunkDetailRequestPayload request(String dimension, int chunkX, int chunkZ) {
        return new ChunkDetailRequestPayload(1297305652, dimension, chunkX, chunkZ);
    }
}
