/*
 * Client entrypoint: loads the settings, registers the analysis key and its per-tick poll and the
 * receivers of scan snapshots and chunk details, and offers the actions the screens call: the
 * Scan button's request, chunk detail requests, and locating a chunk on Xaero's World Map.
 */
package welvador.client;

import welvador.net.ChunkDetailRequestPayload;
import welvador.net.ChunkDetailResultPayload;
import welvador.net.ScanRequestPayload;
import welvador.net.ScanResultPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

/** WelvaDor's client entrypoint and the client actions the screens call. */
public final class WelvaDorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientConfig.load();
        AnalysisEntry.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> AnalysisEntry.tick());
        ClientPlayNetworking.registerGlobalReceiver(ChunkDetailResultPayload.TYPE,
                (payload, context) -> ChunkDetailResultHandler.handle(payload));
        ClientPlayNetworking.registerGlobalReceiver(ScanResultPayload.TYPE,
                (payload, context) -> ScanResultHandler.handle(payload));
    }

    /** Asks the server for a scan, or says in chat that the server cannot scan. */
    public static void onButtonPress() {
        if (!ClientPlayNetworking.canSend(ScanRequestPayload.TYPE)) {
            Chat.say("welvador.message.no_server");
            return;
        }
        ClientPlayNetworking.send(ScanRequestPayload.request());
    }

    /** Whether the server answers chunk detail requests. */
    public static boolean canRequestDetail() {
        return ClientPlayNetworking.canSend(ChunkDetailRequestPayload.TYPE);
    }

    /** Asks the server for a chunk's tickets and entities, when it can answer. */
    public static void requestDetail(String dimension, int chunkX, int chunkZ) {
        if (canRequestDetail()) {
            ClientPlayNetworking.send(ChunkDetailRequestPayload.request(dimension, chunkX, chunkZ));
        }
    }

    /** Whether Xaero's World Map is loaded. */
    public static boolean canLocate() {
        return FabricLoader.getInstance().isModLoaded("xaeroworldmap");
    }

    /** Centres the world map on the chunk: the open map when one is shown, else a newly opened one. */
    public static void locate(String dimension, int chunkX, int chunkZ) {
        ChunkFocus.center(dimension, chunkX, chunkZ);
    }
}
