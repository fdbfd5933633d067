/*
 * Main entrypoint: registers the chunk detail payload types for both directions and the server
 * receiver that answers a player's detail request.
 */
package welvador;

import welvador.net.ChunkDetailRequestPayload;
import welvador.net.ChunkDetailResultPayload;
import welvador.server.ChunkDetailRequestHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** WelvaDor's main entrypoint and shared logger. */
public final class WelvaDorMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("welvador");

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.serverboundPlay().register(ChunkDetailRequestPayload.TYPE, ChunkDetailRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChunkDetailResultPayload.TYPE, ChunkDetailResultPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ChunkDetailRequestPayload.TYPE,
                (payload, context) -> ChunkDetailRequestHandler.handle(payload, context.player()));
    }
}
