// Stand-in for Fabric API's ClientPlayNetworking; connect joins the client to its player on the stand-in server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    /**
     * One static connection for the whole JVM, replaced by each connect; Fabric API's class has no
     * connect and follows the game's real connection.
     */
    private static ServerPlayer player;

    public static void connect(ServerPlayer serverPlayer) {
        player = serverPlayer;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Handlers get a Context with no methods, where Fabric API's offers the client, the player
        // and a response sender.
        PayloadTypeRegistry.clientboundPlay().receivers.put(type, (payload, from) -> handler.receive((T) payload, new Context() {
        }));
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return player != null && PayloadTypeRegistry.serverboundPlay().receivers.containsKey(type);
    }

    public static void send(CustomPacketPayload payload) {
        if (player == null) {
            throw new IllegalStateException("not connected");
        }
        PayloadTypeRegistry.serverboundPlay().deliver(payload, player);
    }

    public interface Context {
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
