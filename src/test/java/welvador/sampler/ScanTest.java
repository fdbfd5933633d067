/*
 * The scan job through the stand-in server and networking: the operator's snapshot, refusal,
 * joining a running scan and a server without the mod.
 */
package welvador.sampler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import welvador.WelvaDorMod;
import welvador.client.ClientSnapshot;
import welvador.client.WelvaDorClient;
import welvador.mixins.ChunkMapAccessor;
import welvador.net.ScanRequestPayload;
import welvador.util.ChunkKeys;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

class ScanTest {
    /**
     * Dimension key under which the client snapshot stores the overworld's chunks.
     */
    private static final String OVERWORLD = "minecraft:overworld";
    private MinecraftServer server;
    private ServerLevel level;

    /**
     * Both initializers run once for the class, while the server and level are rebuilt before each
     * test, so anything the initializers set up is shared by all tests.
     */
    @BeforeAll
    static void init() {
        new WelvaDorMod().onInitialize();
        new WelvaDorClient().onInitializeClient();
    }

    @BeforeEach
    void world() {
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
    }

    /** Does what a timing mixin does around a piece of chunk work. */
    private void work(int x, int z, TickCategory category, long millis) {
        long start = ChunkSampler.start();
        while (System.nanoTime() - start < millis * 1_000_000) {
            Thread.onSpinWait();
        }
        ChunkSampler.record(level, ChunkKeys.pack(x, z), category, start);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /**
     * Snapshot entries carry block coordinates, so chunk x is matched as x << 4 (chunk 5 becomes
     * block 80); a chunk that is not there fails the test through orElseThrow.
     */
    private static ClientSnapshot.Chunk chunk(int x, int z) {
        return Arrays.stream(ClientSnapshot.get(OVERWORLD)).filter(c -> c.x1() == x << 4 && c.z1() == z << 4).findFirst().orElseThrow();
    }

    @Test
    void operatorScanArrivesInClientSnapshot() {
        level.getChunkSource().addTicket(new Ticket(TicketType.FORCED, 31), new ChunkPos(0, 0));
        level.getChunkSource().addTicket(new Ticket(TicketType.PLAYER_LOADING, 31), new ChunkPos(5, 0));
        // All three cows stand at block 40,20, which is chunk 2,1; discarding the third leaves two
        // live ones.
        for (int i = 0; i < 3; i++) {
            Entity cow = new Entity(EntityType.COW, level);
            cow.setPos(40, 64, 20);
            level.addFreshEntity(cow);
            if (i == 2) {
                cow.discard();
            }
        }
        ClientPlayNetworking.connect(new ServerPlayer(level, "op", 4));
        // The press sends the scan request, so the work recorded next lands inside the scan's
        // window.
        WelvaDorClient.onButtonPress();
        // Chunk 2,1 gets 5 ms of entity work and 1 ms of block entity work, the most of any chunk;
        // chunk 50,50 has no ticket at all.
        work(2, 1, TickCategory.ENTITIES, 5);
        work(2, 1, TickCategory.BLOCK_ENTITIES, 1);
        work(0, 0, TickCategory.CHUNK_TICKS, 1);
        work(50, 50, TickCategory.FLUID_TICKS, 1);
        ClientSnapshot.Totals before = ClientSnapshot.totals();
        // One tick short of the window the client still holds the same totals object, so no
        // snapshot has arrived early.
        tick(ChunkSampler.WINDOW_TICKS - 1);
        assertSame(before, ClientSnapshot.totals());
        tick(1);

        ClientSnapshot.Chunk[] chunks = ClientSnapshot.get(OVERWORLD);
        // The test expects the chunks sorted heaviest first, so index 0 is chunk 2,1.
        ClientSnapshot.Chunk heaviest = chunks[0];
        // 32,16 is chunk 2,1 in block coordinates, and each of its two categories was sampled
        // once.
        assertEquals(List.of(32, 16, 2, 1, 1), List.of(heaviest.x1(), heaviest.z1(), heaviest.entities(),
                heaviest.counts()[TickCategory.ENTITIES.ordinal()], heaviest.counts()[TickCategory.BLOCK_ENTITIES.ordinal()]));
        long heavyNanos = Arrays.stream(heaviest.nanos()).sum();
        assertTrue(heavyNanos >= 6_000_000);
        // Milliseconds per tick over the 600-tick window: 6,000,000 ns gives 6 ms / 600 = 0.01.
        assertEquals(heavyNanos / 1e6 / 600, heaviest.mspt(), 1e-6);

        ClientSnapshot.Totals totals = ClientSnapshot.totals();
        int updating = ((ChunkMapAccessor) level.getChunkSource().chunkMap).getUpdatingChunks().size();
        // Expected: one chunk more than the chunk map is updating, and three chunks with recorded
        // time, namely 2,1, 0,0 and 50,50.
        assertEquals(List.of(600, updating + 1, 3, 2), List.of(totals.windowTicks(), totals.chunks(), totals.timed(), totals.sourceList().size()));
        // The grand total equals the sum of every chunk's nanos, so no time is counted outside the
        // chunk list.
        assertEquals(Arrays.stream(chunks).mapToLong(c -> Arrays.stream(c.nanos()).sum()).sum(), totals.totalNanos());
        assertTrue(totals.tickNanos() > 0);
        assertEquals(600, ClientSnapshot.windowTicks());
        assertTrue(ClientSnapshot.scannedAtMillis() > 0);

        // Levels rise by one per chunk of distance from the forced level-31 ticket at 0,0, counted
        // as the larger of the x and z offsets: chunk 2,1 is 2 away and gets 33, chunk 6,0 gets
        // 37, and chunk 5,0 simulates at 36 while its own player_loading ticket sets its load
        // level to 31.
        assertLevels(chunk(0, 0), 31, "forced", true, 31, "forced", true);
        assertLevels(heaviest, 33, "forced", false, 33, "forced", false);
        assertLevels(chunk(5, 0), 31, "player_loading", true, 36, "forced", false);
        assertLevels(chunk(6, 0), 37, "forced", false, 37, "forced", false);
        // Chunk 50,50 has no ticket that reaches it and reports 45 with no ticket type.
        assertLevels(chunk(50, 50), 45, null, false, 45, null, false);
    }

    /**
     * All six values go into one list so a failure shows them together; String.valueOf turns a
     * missing type into "null" so that case compares too.
     */
    private static void assertLevels(ClientSnapshot.Chunk c, int load, String loadType, boolean loadCenter,
                                     int sim, String simType, boolean simCenter) {
        assertEquals(List.of(load, String.valueOf(loadType), loadCenter, sim, String.valueOf(simType), simCenter),
                List.of(c.loadLevel(), String.valueOf(TicketCode.type(c.loadTicket())), TicketCode.isCenter(c.loadTicket()),
                        c.computeLevel(), String.valueOf(TicketCode.type(c.simTicket())), TicketCode.isCenter(c.simTicket())));
    }

    @Test
    void playerWithoutPermissionGetsEmptySnapshot() {
        ClientPlayNetworking.connect(new ServerPlayer(level, "guest", 0));
        WelvaDorClient.onButtonPress();
        // The refused request is still answered at once, with empty totals and no overworld entry.
        ClientSnapshot.Totals empty = ClientSnapshot.totals();
        assertEquals(List.of(0, 0), List.of(empty.chunks(), empty.windowTicks()));
        assertNull(ClientSnapshot.get(OVERWORLD));
        // A whole window later the totals object is unchanged, so the refusal started no scan.
        tick(ChunkSampler.WINDOW_TICKS);
        assertSame(empty, ClientSnapshot.totals());
    }

    @Test
    void secondRequestJoinsTheRunningScan() {
        ClientPlayNetworking.connect(new ServerPlayer(level, "op", 4));
        WelvaDorClient.onButtonPress();
        // The second press comes halfway through the first scan's window.
        tick(300);
        ClientSnapshot.Totals before = ClientSnapshot.totals();
        WelvaDorClient.onButtonPress();
        tick(300);
        ClientSnapshot.Totals snapshot = ClientSnapshot.totals();
        // A new snapshot arrives 300 ticks after the second press, when the first scan's 600 ticks
        // end, so the second request joined that scan instead of starting its own.
        assertNotSame(before, snapshot);
        // A further full window brings nothing more, so only one scan ran.
        tick(ChunkSampler.WINDOW_TICKS);
        assertSame(snapshot, ClientSnapshot.totals());
    }

    @Test
    void buttonWithoutServerReceiverSaysSoInChat() {
        // Taking the scan receiver out of the static registry makes canSend false; the finally
        // block puts it back so later tests still find it.
        var receivers = PayloadTypeRegistry.serverboundPlay().receivers;
        var receiver = receivers.remove(ScanRequestPayload.TYPE);
        try {
            ClientPlayNetworking.connect(new ServerPlayer(level, "op", 4));
            WelvaDorClient.onButtonPress();
            List<Component> chat = Minecraft.getInstance().gui.getChat().messages;
            // The newest chat line holds the refusal message.
            assertEquals("WelvaDor is not installed on this server, so it cannot scan.", chat.get(chat.size() - 1).getString());
        } finally {
            receivers.put(ScanRequestPayload.TYPE, receiver);
        }
    }
}
