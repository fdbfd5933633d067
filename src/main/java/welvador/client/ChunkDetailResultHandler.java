/*
 * Receives on-demand chunk detail replies, checks their protocol number and hands every payload
 * that is not dropped to ClientChunkDetail.
 */
package welvador.client;

import welvador.WelvaDorMod;
import welvador.net.ChunkDetailResultPayload;

/** 接住服务端回的按需区块详情，原样交给 {@link ClientChunkDetail} 暂存。 */
public final class ChunkDetailResultHandler {
    private ChunkDetailResultHandler() {
    }

    static void handle(ChunkDetailResultPayload payload) {
        // -1 表示包解析失败，直接丢弃；协议号不同只告警，仍按当前格式使用
        if (payload.protocol() == ChunkDetailResultPayload.MISMATCH) {
            WelvaDorMod.LOGGER.warn("服务端的区块详情包解析不了（本端 {}），已丢弃",
                    1297305652);
            return;
        }
        // Any number other than -1 or the local one is still stored after the warning.
        if (payload.protocol() != 1297305652) {
            WelvaDorMod.LOGGER.warn("服务端的 WelvaDor 版本与客户端不一致（对面 {}，本端 {}），"
                    + "仍按当前格式解析", payload.protocol(), 1297305652);
        }
        ClientChunkDetail.accept(payload);
    }
}
