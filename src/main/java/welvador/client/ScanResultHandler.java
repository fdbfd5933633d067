/*
 * Receives scan snapshots, checks their protocol number and hands every payload that is not
 * dropped to ClientSnapshot.
 */
package welvador.client;

import welvador.WelvaDorMod;
import welvador.net.ScanResultPayload;

/** Stores the server's scan snapshots in {@link ClientSnapshot}. */
public final class ScanResultHandler {
    private ScanResultHandler() {
    }

    static void handle(ScanResultPayload payload) {
        if (payload.protocol() == ScanResultPayload.MISMATCH) {
            WelvaDorMod.LOGGER.warn("服务端的扫描快照包解析不了（本端 {}），已丢弃", 1297305652);
            return;
        }
        if (payload.protocol() != 1297305652) {
            WelvaDorMod.LOGGER.warn("服务端的 WelvaDor 版本与客户端不一致（对面 {}，本端 {}），仍按当前格式解析",
                    payload.protocol(), 1297305652);
        }
        ClientSnapshot.accept(payload);
    }
}
