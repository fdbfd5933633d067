/*
 * Defines the client-to-server request to start or join a scan. It carries only the protocol
 * value; a failed decode yields a MISMATCH request instead of throwing.
 */
package welvador.net;

import welvador.util.Ids;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Request: time every chunk for one scan window and send me the snapshot. */
public record ScanRequestPayload(int protocol) implements CustomPacketPayload {
    public static final int MISMATCH = -1;

    public static final Type<ScanRequestPayload> TYPE = new Type<>(Ids.of("welvador", "scan_request"));

    public static final StreamCodec<FriendlyByteBuf, ScanRequestPayload> CODEC = StreamCodec.of(
            (buf, payload) -> encode(buf, payload),
            buf -> decode(buf));

    public static void encode(FriendlyByteBuf buf, ScanRequestPayload payload) {
        buf.writeVarInt(1297305652);
    }

    public static ScanRequestPayload decode(FriendlyByteBuf buf) {
        try {
            int protocol = buf.readVarInt();
            buf.skipBytes(buf.readableBytes());
            return new ScanRequestPayload(protocol);
        } catch (Exception e) {
            buf.skipBytes(buf.readableBytes());
            return new ScanRequestPayload(MISMATCH);
        }
    }

    @Override
    public Type<ScanRequestPayload> type() {
        return TYPE;
    }

    public static ScanRequestPayload request() {
        return new ScanRequestPayload(1297305652);
    }
}
