/*
 * Client entrypoint: registers the scan snapshot receiver and sends a scan request when the
 * analysis screen's Scan button is pressed.
 */
package welvador.client;

import welvador.net.ScanRequestPayload;
import welvador.net.ScanResultPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** WelvaDor's client entrypoint and the client actions the screens call. */
public final class WelvaDorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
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
}
