/*
 * The chunk detail job through the stand-in networking: request, handler branches, and the
 * decoders' failure values.
 */
package welvador.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import welvador.WelvaDorMod;
import welvador.client.ClientChunkDetail;
import welvador.client.WelvaDorClient;
import welvador.net.ChunkDetailRequestPayload;
import welvador.net.ChunkDetailResultPayload;
import welvador.net.ChunkDetailResultPayload.EntityInfo;
import welvador.net.ChunkDetailResultPayload.TicketInfo;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

class ChunkDetailTest {
    private ServerLevel level;

    @BeforeAll
    static void start() {
        new WelvaDorMod().onInitialize();
        new WelvaDorClient().onInitializeClient();
    }

    @BeforeEach
    void setUp() {
        level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
        ticket(TicketType.PORTAL, 30, 2, 1);
        ticket(TicketType.PLAYER_SIMULATION, 31, 0, 0);
        ticket(TicketType.FORCED, 31, 0, 0);
        ticket(TicketType.PLAYER_LOADING, 31, 0, 0);
        ticket(TicketType.PLAYER_LOADING, 30, 1, 0);
        ticket(TicketType.FORCED, 31, 5, 0);
        // Entities are placed in block coordinates: chunk 0,0 spans 0 to 15, so it holds the item,
        // two zombies and two cows, while the zombie at 16,0 falls in chunk 1,0 and the cow at 4,4
        // is discarded.
        entity(EntityType.ITEM, 3, 3);
        entity(EntityType.ZOMBIE, 15, 15);
        entity(EntityType.COW, 0, 0);
        entity(EntityType.ZOMBIE, 1, 1);
        entity(EntityType.COW, 2, 2);
        entity(EntityType.ZOMBIE, 16, 0);
        entity(EntityType.COW, 4, 4).discard();
    }

    private void ticket(TicketType type, int ticketLevel, int x, int z) {
        level.getChunkSource().addTicket(new Ticket(type, ticketLevel), new ChunkPos(x, z));
    }

    private Entity entity(EntityType<?> type, double x, double z) {
        Entity entity = new Entity(type, level);
        entity.setPos(x, 64, z);
        level.addFreshEntity(entity);
        return entity;
    }

    private ClientChunkDetail.Data ask(int permission, String dimension) {
        ClientPlayNetworking.connect(new ServerPlayer(level, "Steve", permission));
        ClientChunkDetail.clear();
        WelvaDorClient.requestDetail(dimension, 0, 0);
        return ClientChunkDetail.dataFor(dimension, 0, 0);
    }

    @Test
    void operatorGetsTicketsAndEntitiesOfTheChunk() {
        ClientChunkDetail.Data reply = ask(2, "minecraft:overworld");
        // Tickets are expected sorted by type name, each with its position, load level and
        // simulation level as seen at 0,0; -1 marks a level the ticket type does not affect, and
        // the portal ticket at 2,1, two chunks away, shows 30 + 2 = 32.
        assertEquals(List.of(
                new TicketInfo("forced", 0, 0, 31, 31),
                new TicketInfo("player_loading", 0, 0, 31, -1),
                new TicketInfo("player_simulation", 0, 0, -1, 31),
                new TicketInfo("portal", 2, 1, 32, 32)), reply.tickets());
        // Entity types are expected by descending count, with cow before zombie at the tie of 2.
        assertEquals(List.of(new EntityInfo("minecraft:cow", 2), new EntityInfo("minecraft:zombie", 2),
                new EntityInfo("minecraft:item", 1)), reply.entities());
    }

    @Test
    void refusedOrUnknownGetsEmptyAndUnparsedGetsNone() {
        // Permission level 1 is refused and gets an empty list, as does an unknown dimension even
        // at level 4.
        assertEquals(List.of(), ask(1, "minecraft:overworld").tickets());
        assertEquals(List.of(), ask(4, "minecraft:moon").entities());
        // A buffer with only its leading varint decodes to an unparsed request, and handling it
        // sends nothing, so the client's version counter does not move.
        long version = ClientChunkDetail.version();
        ChunkDetailRequestHandler.handle(ChunkDetailRequestPayload.decode(buf(1)), new ServerPlayer(level, "Alex", 4));
        assertEquals(version, ClientChunkDetail.version());
    }

    @Test
    void decodersTurnBadInputIntoMismatch() {
        FriendlyByteBuf request = buf(1297305652);
        request.writeUtf("minecraft:overworld").writeVarInt(3);
        assertEquals(ChunkDetailRequestPayload.MISMATCH, ChunkDetailRequestPayload.decode(request).protocol());
        FriendlyByteBuf result = buf(1297305652);
        // A result with a dimension, two zero varints, a count of 9 and 40 zero bytes behind it
        // must also decode as MISMATCH.
        result.writeUtf("minecraft:overworld").writeVarInt(0).writeVarInt(0).writeVarInt(9);
        for (int i = 0; i < 40; i++) {
            result.writeByte(0);
        }
        ChunkDetailResultPayload decoded = ChunkDetailResultPayload.decode(result);
        assertEquals(ChunkDetailResultPayload.MISMATCH, decoded.protocol());
        // The failed decode still consumes all of its input.
        assertEquals(0, result.readableBytes());
    }

    /**
     * New buffer that starts with the given varint.
     */
    private static FriendlyByteBuf buf(int first) {
        return new FriendlyByteBuf(Unpooled.buffer()).writeVarInt(first);
    }
}
