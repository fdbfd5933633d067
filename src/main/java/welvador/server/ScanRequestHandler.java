/*
 * Answers a client's scan request on the server. A request whose parse failed is logged and
 * dropped, and a protocol mismatch is only logged. A player without permission gets an empty
 * snapshot at once; anyone else joins the running scan, or starts one, and gets its snapshot when
 * the window ends.
 */
package welvador.server;

import welvador.Permissions;
import welvador.WelvaDorMod;
import welvador.net.ScanRequestPayload;
import welvador.net.ScanResultPayload;
import welvador.sampler.ChunkSampler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

/** Handles scan requests. */
public final class ScanRequestHandler {
    private ScanRequestHandler() {
    }

    public static void handle(ScanRequestPayload payload, ServerPlayer player) {
        if (payload.protocol() == ScanRequestPayload.MISMATCH) {
            WelvaDorMod.LOGGER.warn("玩家 {} 的 WelvaDor 扫描请求解析不了，已忽略", player.getScoreboardName());
            return;
        }
        if (payload.protocol() != 1297305652) {
            WelvaDorMod.LOGGER.warn("玩家 {} 的 WelvaDor 版本与本端不一致（对面 {}，本端 {}），仍按其请求扫描",
                    player.getScoreboardName(), payload.protocol(), 1297305652);
        }
        if (!Permissions.canUse(player.createCommandSourceStack())) {
            ServerPlayNetworking.send(player, ScanResultPayload.empty());
            return;
        }
        ChunkSampler.request(player);
    }
}
