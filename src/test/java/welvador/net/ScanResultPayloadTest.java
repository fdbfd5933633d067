/*
 * The scan snapshot decoder's failure value for a forged chunk count.
 */
package welvador.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;

class ScanResultPayloadTest {
    @Test
    void forgedChunkCountDecodesAsMismatch() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeVarInt(1297305652).writeVarInt(600).writeVarLong(1_000_000);
        // Declares one level and then a chunk count equal to MAX_CHUNKS with no chunk bytes after
        // it; the test expects that count to be rejected before any chunk is read.
        buf.writeVarInt(1).writeUtf("minecraft:overworld").writeVarInt(ScanResultPayload.MAX_CHUNKS);
        ScanResultPayload payload = ScanResultPayload.decode(buf);
        assertEquals(ScanResultPayload.MISMATCH, payload.protocol());
        // A mismatch carries no levels, so nothing partly read from the declared level survives.
        assertEquals(0, payload.levels().size());
        // Every written byte, the forged count included, is consumed even though decoding failed.
        assertEquals(0, buf.readableBytes());
    }
}
