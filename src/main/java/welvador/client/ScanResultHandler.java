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
            WelvaDorMod.LOGGER.warn("Dropped an unreadable WelvaDor scan snapshot (this client {})", 1297305652);
            return;
        }
        if (payload.protocol() != 1297305652) {
            WelvaDorMod.LOGGER.warn("The server's WelvaDor protocol {} differs from this client's {}; reading it anyway",
                    payload.protocol(), 1297305652);
        }
        ClientSnapshot.accept(payload);
    }
}
