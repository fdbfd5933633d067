/*
 * Drives the real analysis screen in the stand-in client against a stand-in server: the key, the
 * ranking, tabs, search, detail, rename, scan, paging, the world map option and locate.
 */
package welvador.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import welvador.WelvaDorMod;
import welvador.sampler.ChunkSampler;
import welvador.sampler.TickCategory;
import welvador.util.ChunkKeys;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;

class AnalysisScreenTest {
    /**
     * One client instance shared by every test, whose screen each test sets or reads.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Static, so one directory serves the whole class; start points the config directory at it and
     * the rename test reads welvador.json from it.
     */
    @TempDir
    static Path config;
    private MinecraftServer server;
    private ServerLevel overworld;
    private ServerLevel nether;

    @BeforeAll
    static void start() {
        // Set before the mod and client initialize, so the config they write and load lands in the
        // temporary directory.
        FabricLoader.getInstance().configDir = config;
        new WelvaDorMod().onInitialize();
        new WelvaDorClient().onInitializeClient();
        // Binds the analysis key to code 75, the code pressKey clicks.
        KeyMapping.ALL.get("key.welvador.analysis").setKey(new InputConstants.Key(75));
    }

    @BeforeEach
    void world() {
        server = new MinecraftServer();
        overworld = new ServerLevel(server, Level.OVERWORLD);
        nether = new ServerLevel(server, Level.NETHER);
        // Chunk (1,1) of the overworld gets a forced ticket of level 32 and nether chunk (-1,1) a
        // portal ticket of level 43, which the detail and tab tests read back.
        overworld.getChunkSource().addTicket(new Ticket(TicketType.FORCED, 32), new ChunkPos(1, 1));
        nether.getChunkSource().addTicket(new Ticket(TicketType.PORTAL, 43), new ChunkPos(-1, 1));
        for (int i = 0; i < 3; i++) {
            // Three zombies at block 20, 64, 20 all lie in chunk (1,1), since 20 / 16 rounds down
            // to 1.
            Entity zombie = new Entity(EntityType.ZOMBIE, overworld);
            zombie.setPos(20, 64, 20);
            overworld.addFreshEntity(zombie);
        }
        ClientPlayNetworking.connect(new ServerPlayer(overworld, "op", 4));
        MC.setScreen(null);
        // Each test starts with the screen closed and one finished scan.
        scan();
    }

    private void scan() {
        WelvaDorClient.onButtonPress();
        // Recorded times of 3, 1 and 2 ms make the ranking by time [3,-2], [-1,1], [1,1] across
        // both dimensions.
        work(overworld, 3, -2, 3);
        work(overworld, 1, 1, 1);
        work(nether, -1, 1, 2);
        // A full sampling window of server ticks lets the scan finish and its snapshot reach the
        // client.
        for (int i = 0; i < ChunkSampler.WINDOW_TICKS; i++) {
            server.tickServer();
        }
    }

    private static void work(ServerLevel level, int x, int z, long millis) {
        long start = ChunkSampler.start();
        // Busy-waits until at least millis have passed since start, so the recorded time for the
        // chunk is never shorter than asked.
        while (System.nanoTime() - start < millis * 1_000_000) {
            Thread.onSpinWait();
        }
        ChunkSampler.record(level, ChunkKeys.pack(x, z), TickCategory.ENTITIES, start);
    }

    private static void pressKey() {
        KeyMapping.click(new InputConstants.Key(75));
        // Ends a client tick so the key handler sees the click.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
    }

    private static GuiGraphicsExtractor draw() {
        // Draws into a 640 by 360 frame with the mouse at 0, 0; callers read the texts and
        // textures it recorded.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        MC.gui.screen().extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }

    private static List<DrawnText> frame() {
        return draw().texts;
    }

    private static List<String> texts() {
        return frame().stream().map(DrawnText::text).toList();
    }

    private static AnalysisScreen open() {
        MC.setScreen(null);
        pressKey();
        // One frame lays the screen out before any click looks for positions.
        frame();
        return (AnalysisScreen) MC.gui.screen();
    }

    private static void click(String text, int button, boolean doubled) {
        // Finds the first drawn text with exactly that string; it throws if none is drawn, which
        // fails the test.
        DrawnText at = frame().stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
        // Clicks 1 pixel right of and 3 below the text's origin so the point falls inside the
        // label.
        MC.gui.screen().mouseClicked(new MouseButtonEvent(at.x() + 1, at.y() + 3, button), doubled);
    }

    private static void type(String text) {
        text.chars().forEach(c -> MC.gui.screen().charTyped(new CharacterEvent(c)));
    }

    /** Chunk coordinates of the list rows drawn, top to bottom. */
    private static List<String> rows() {
        // Only texts left of x 100 shaped like [x,z] count as list rows, so coordinates drawn
        // further right are left out.
        return frame().stream().filter(t -> t.x() < 100 && t.text().matches("\\[-?\\d+,-?\\d+]")).map(DrawnText::text).toList();
    }

    @Test
    void keyOpensTheScreenOnlyWhileNoOtherIsOpen() {
        Screen other = new Screen(Component.empty()) {
        };
        MC.setScreen(other);
        // While another screen is open the key leaves it in place.
        pressKey();
        assertSame(other, MC.gui.screen());
        MC.setScreen(null);
        // A tick with no new click after closing must not open the screen, so the earlier press is
        // not kept for later.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
        assertNull(MC.gui.screen());
        pressKey();
        assertInstanceOf(AnalysisScreen.class, MC.gui.screen());
    }

    @Test
    void rowsRankByMsptAndByEntitiesAfterALeftClickOnThatHeader() {
        open();
        assertEquals(List.of("[3,-2]", "[-1,1]", "[1,1]"), rows().subList(0, 3));
        // The right button on the header leaves the order as it was; the left one ranks by
        // entities, where [1,1] with its three zombies comes first.
        click("Ent.", 1, false);
        assertEquals("[3,-2]", rows().get(0));
        click("Ent.", 0, false);
        assertEquals("[1,1]", rows().get(0));
    }

    @Test
    void dimensionTabFilters() {
        open();
        click("Nether", 0, false);
        List<String> rows = rows();
        assertEquals(9, rows.size());
        assertEquals("[-1,1]", rows.get(0));
        // 43/43 is the nether chunk's portal ticket level.
        assertTrue(texts().contains("43/43"));
        // Drawing the nether tab uses a single texture.
        assertEquals(Set.of(Identifier.parse("textures/block/netherrack.png")), new HashSet<>(draw().textures));
    }

    @Test
    void searchFiltersByCoordinatesAndByName() {
        // Named before opening so the search can match rows by name.
        ClientConfig.setChunkName("minecraft:overworld", 2, 2, "Farm");
        open();
        click("Search", 0, false);
        type("3,-2");
        // The expected rows show that 3,-2 also matches [13,-2] and [-3,-2].
        assertEquals(List.of("[3,-2]", "[13,-2]", "[-3,-2]"), rows());
        // Four presses of key code 259, one per character of 3,-2, empty the field before the name
        // search.
        for (int i = 0; i < 4; i++) {
            MC.gui.screen().keyPressed(new KeyEvent(259));
        }
        // The mixed case fAr still finds Farm, so name matching ignores case.
        type("fAr");
        assertEquals(List.of("[2,2]"), rows());
    }

    @Test
    void selectingARowFillsTheDetailAndTheServersTicketsAndEntities() {
        open();
        click("[1,1]", 0, false);
        // texts() draws another frame of its own, so the detail is read two frames after the
        // click.
        frame();
        List<String> texts = texts();
        // Level 32 and Forced come from the ticket added in world(), and ×3 from its three
        // zombies.
        assertTrue(texts.containsAll(List.of("Load level  32", "Load ticket  Forced", "  forced", "  center",
                "32/32", "  minecraft:zombie ×3")), texts.toString());
    }

    @Test
    void renameThroughTheRowMenuStoresTheNameAndSurvivesReload() throws Exception {
        open();
        // Button 1 on a row opens its menu; key code 257 then submits the typed name.
        click("[3,-2]", 1, false);
        click("Rename", 0, false);
        type("Base");
        MC.gui.screen().keyPressed(new KeyEvent(257));
        assertTrue(texts().contains("Base"));
        Path file = config.resolve("welvador.json");
        String saved = Files.readString(file);
        // The saved text is written back before load, so whatever clearing the name did to the
        // file, the reload reads the content saved after the rename.
        ClientConfig.setChunkName("minecraft:overworld", 3, -2, "");
        Files.writeString(file, saved);
        ClientConfig.load();
        assertEquals("Base", ClientConfig.chunkName("minecraft:overworld", 3, -2));
    }

    @Test
    void scanRefreshesTheListWhenTheSnapshotArrives() {
        open();
        click("Scan", 0, false);
        // 8 ms recorded at (-5,-5) outweighs every chunk of the first scan.
        work(overworld, -5, -5, 8);
        // One tick short of a full window, the list still shows the old ranking.
        for (int i = 1; i < ChunkSampler.WINDOW_TICKS; i++) {
            server.tickServer();
        }
        assertEquals("[3,-2]", rows().get(0));
        // The last tick of the window delivers the snapshot, and the next frame ranks [-5,-5]
        // first.
        server.tickServer();
        frame();
        assertEquals("[-5,-5]", rows().get(0));
    }

    @Test
    void wheelingToTheBottomLoadsTheNextRows() {
        open();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            seen.addAll(rows());
            // A negative amount scrolls down, one step per frame, over the list at 150, 200.
            MC.gui.screen().mouseScrolled(150, 200, 0, -1);
        }
        // More than 50 distinct rows seen means pages beyond the first were loaded while
        // scrolling.
        assertTrue(seen.size() > 50, "seen " + seen.size());
    }

    @Test
    void mapOptionOpensTheRightClickedChunkWithTheMapAsParent() {
        GuiMap map = new GuiMap(new MapProcessor());
        MC.setScreen(map);
        // Block -1, 31 lies in chunk (-1,1), the nether chunk with the level 43 ticket.
        map.rightClick(-1, 31, Level.NETHER);
        new AnalysisRightClickOption(map, 0).onAction(map);
        frame();
        assertTrue(texts().containsAll(List.of("[-1,1]", "Load level  43")));
        // Key code 256 closes the screen and returns to the map it was opened from.
        MC.gui.screen().keyPressed(new KeyEvent(256));
        assertSame(map, MC.gui.screen());
        map.rightClick(-1, 31, null);
        new AnalysisRightClickOption(map, 0).onAction(map);
        frame();
        assertTrue(texts().containsAll(List.of("[-1,1]", "Load level  34")));
    }

    @Test
    void locateCentresTheWorldMapOrSaysXaeroIsMissing() {
        FabricLoader.getInstance().loadedMods.add("xaeroworldmap");
        open();
        click("[3,-2]", 1, false);
        click("Locate on map", 0, false);
        GuiMap map = assertInstanceOf(GuiMap.class, MC.gui.screen());
        // Chunk (3,-2) is centred: 3 * 16 + 8 = 56 and -2 * 16 + 8 = -24.
        assertEquals(List.of(56.0, -24.0, "minecraft:overworld"), List.of(map.getCameraX(), map.getCameraZ(),
                ChunkFocus.dimensionId(map.getMapProcessor().getMapWorld().getCurrentDimension())));
        AnalysisEntry.open(map);
        click("Nether", 0, false);
        // A double click on a row locates it; (-1,1) gives -16 + 8 = -8 and 16 + 8 = 24.
        click("[-1,1]", 0, true);
        assertSame(map, MC.gui.screen());
        assertEquals(List.of(-8.0, 24.0, "minecraft:the_nether"), List.of(map.getCameraX(), map.getCameraZ(),
                ChunkFocus.dimensionId(map.getMapProcessor().getMapWorld().getCurrentDimension())));
        // The loaded mod set is shared by all tests, so the id is taken out again.
        FabricLoader.getInstance().loadedMods.remove("xaeroworldmap");
        AnalysisScreen screen = open();
        // Without the map mod a double click keeps the screen open and only posts a chat message.
        click("[3,-2]", 0, true);
        assertSame(screen, MC.gui.screen());
        List<Component> chat = MC.gui.getChat().messages;
        assertEquals("Xaero's World Map is not installed, so chunks cannot be located.", chat.get(chat.size() - 1).getString());
    }

    @Test
    void heatIsRelativeToTheHeaviestChunkOfTheDimensionUnlessRedAtIsSet() {
        float heaviest = ClientSnapshot.get("minecraft:overworld")[0].mspt();
        // Relative coloring sets the scale by the heaviest overworld chunk, so that chunk gets the
        // top color and 0 ms the bottom one.
        assertEquals(List.of(0xFF0000, 0x00FF00), List.of(ScanSummary.chunkColor(heaviest, "minecraft:overworld"),
                ScanSummary.chunkColor(0, "minecraft:overworld")));
        ClientConfig.relativeColor = false;
        // With a fixed scale twice the heaviest time, the heaviest chunk sits halfway and gets a
        // color between the two.
        ClientConfig.redAt = heaviest * 2;
        try {
            assertEquals(0xFFFF00, ScanSummary.chunkColor(heaviest, "minecraft:overworld"));
        } finally {
            ClientConfig.relativeColor = true;
            ClientConfig.redAt = 1;
        }
    }
}
