/*
 * Main entrypoint: registers the chunk detail and scan payload types for both directions, the
 * server receivers that answer a player's detail and scan requests, and the server tick hooks
 * that drive the scan.
 */
package welvador;

import welvador.net.ChunkDetailRequestPayload;
import welvador.net.ChunkDetailResultPayload;
import welvador.net.ScanRequestPayload;
import welvador.net.ScanResultPayload;
import welvador.sampler.ChunkSampler;
import welvador.server.ChunkDetailRequestHandler;
import welvador.server.ScanRequestHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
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
        PayloadTypeRegistry.serverboundPlay().register(ScanRequestPayload.TYPE, ScanRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ScanResultPayload.TYPE, ScanResultPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ChunkDetailRequestPayload.TYPE,
                (payload, context) -> ChunkDetailRequestHandler.handle(payload, context.player()));
        ServerPlayNetworking.registerGlobalReceiver(ScanRequestPayload.TYPE,
                (payload, context) -> ScanRequestHandler.handle(payload, context.player()));
        ServerTickEvents.START_SERVER_TICK.register(ChunkSampler::onStartTick);
        ServerTickEvents.END_SERVER_TICK.register(ChunkSampler::onEndTick);
    }
}
