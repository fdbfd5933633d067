/*
 * Plays the host for one short session: loads the mod's entrypoints as Fabric Loader would, sets
 * up a stand-in server with three dimensions, tickets, entities and an operator, then, as the
 * player would, opens the analysis screen with its key, scans, selects the top row, prints the
 * screen's text top to bottom and saves the frame as target/analysis.png.
 */
package example;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import welvador.sampler.ChunkSampler;
import welvador.sampler.TickCategory;
import welvador.util.ChunkKeys;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.Ticket;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** The start: the stand-in game running the mod. */
public final class WelvaDorExample {
    /**
     * Every frame and click reads MC.gui.screen(), so the screen that the analysis key opens is
     * the one drawn and clicked for the rest of the run.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * WIDTH and HEIGHT size each frame's canvas, and the click positions are taken from text drawn
     * on such a canvas.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;

    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        // The entrypoint class names come from fabric.mod.json on the classpath, and
        // try-with-resources closes the stream once the JSON is parsed.
        try (var in = WelvaDorExample.class.getResourceAsStream("/fabric.mod.json")) {
            entrypoints = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonObject("entrypoints");
        }
        ((ModInitializer) create(entrypoints, "main")).onInitialize();
        ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();

        // Both entrypoints have run by now, so the mod's payload types, receivers and sampler tick
        // hooks exist before any level, ticket or tick.
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.OVERWORLD);
        ServerLevel nether = new ServerLevel(server, Level.NETHER);
        ServerLevel end = new ServerLevel(server, Level.END);
        // These tickets sit at chunk coordinates (4,-2) and (0,0) in the overworld, (-1,1) in the
        // nether and (0,0) in the end, the same chunks that work() charges time to below.
        ticket(overworld, TicketType.FORCED, 31, 4, -2);
        ticket(overworld, TicketType.PLAYER_SIMULATION, 32, 0, 0);
        ticket(nether, TicketType.PORTAL, 32, -1, 1);
        ticket(end, TicketType.ENDER_PEARL, 33, 0, 0);
        // In block coordinates the zombies run x 70..76 at z -30, which is chunk (4,-2). The 12
        // items span x 72..83, so 8 land in chunk 4 and 4 in chunk 5, the cows fall in (0,0) and
        // the nether zombies in (-1,1).
        spawn(overworld, EntityType.ZOMBIE, 70, -30, 7);
        spawn(overworld, EntityType.ITEM, 72, -28, 12);
        spawn(overworld, EntityType.COW, 5, 5, 4);
        spawn(nether, EntityType.ZOMBIE, -10, 20, 3);
        ServerPlayer player = new ServerPlayer(overworld, "Operator", 4);
        overworld.addFreshEntity(player);
        // The player is added to the overworld before connecting, so requests sent by the client
        // have a player on the server side.
        ClientPlayNetworking.connect(player);

        // Clicking the key alone does nothing until the END_CLIENT_TICK event runs
        // AnalysisEntry.tick, which the client entrypoint registered to poll the key.
        KeyMapping.ALL.get("key.welvador.analysis").setKey(new InputConstants.Key(75));
        KeyMapping.click(new InputConstants.Key(75));
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
        // Clicking the drawn "Scan" text goes through the open screen's mouseClicked, which is how
        // the scan request gets sent.
        click(frame(), "Scan");

        // This hook is registered after WelvaDorMod's START_SERVER_TICK hook. Each tick it charges
        // chunk (4,-2) about 300000 + 60000 ns, and since mspt is nanos / 1e6 / window, that works
        // out to about 0.36 mspt, ranking it above (0,0) at about 0.04.
        ServerTickEvents.START_SERVER_TICK.register(s -> {
            work(overworld, 4, -2, TickCategory.ENTITIES, 300_000);
            work(overworld, 4, -2, TickCategory.BLOCK_ENTITIES, 60_000);
            work(overworld, 0, 0, TickCategory.CHUNK_TICKS, 40_000);
            work(nether, -1, 1, TickCategory.FLUID_TICKS, 50_000);
            work(end, 0, 0, TickCategory.BLOCK_TICKS, 20_000);
        });
        // The loop runs exactly ChunkSampler.WINDOW_TICKS server ticks, one sampler window's
        // worth.
        for (int i = 0; i < ChunkSampler.WINDOW_TICKS; i++) {
            server.tickServer();
        }
        frame();
        click(frame(), "[4,-2]");
        frame();
        // Only this last frame's texts and image are printed and saved.
        GuiGraphicsExtractor graphics = frame();
        List<List<DrawnText>> lines = new ArrayList<>();
        // Texts are sorted by y, and a new line starts when a text is 4 or more pixels below the
        // first text of the current line. For example, y values 10, 12 and 20 give the lines {10,
        // 12} and {20}.
        graphics.texts.stream().sorted(Comparator.comparingInt(DrawnText::y)).forEach(t -> {
            if (lines.isEmpty() || t.y() - lines.get(lines.size() - 1).get(0).y() >= 4) lines.add(new ArrayList<>());
            lines.get(lines.size() - 1).add(t);
        });
        for (List<DrawnText> line : lines) {
            StringBuilder out = new StringBuilder();
            line.stream().sorted(Comparator.comparingInt(DrawnText::x))
                    .forEach(t -> out.append(" ".repeat(Math.max(1, t.x() / 6 - out.length()))).append(t.text()));
            System.out.println(out);
        }
        File png = new File("target/analysis.png");
        // mkdirs creates the target folder when it is absent, so ImageIO.write has somewhere to
        // put the file.
        png.getParentFile().mkdirs();
        ImageIO.write(graphics.image, "png", png);
        System.out.println("Saved " + png);
    }

    private static Object create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        // Only the first class name in the kind's array is used, built through its public
        // no-argument constructor, and an empty array throws.
        return Class.forName(entrypoints.getAsJsonArray(kind).get(0).getAsString()).getDeclaredConstructor().newInstance();
    }

    private static void ticket(ServerLevel level, TicketType type, int ticketLevel, int x, int z) {
        // x and z here are chunk coordinates, not block coordinates.
        level.getChunkSource().addTicket(new Ticket(type, ticketLevel), new ChunkPos(x, z));
    }

    private static void spawn(ServerLevel level, EntityType<?> type, double x, double z, int count) {
        // Entities are placed one block apart along x at y 64, so a run can cross a chunk border,
        // as the item run does.
        for (int i = 0; i < count; i++) {
            Entity entity = new Entity(type, level);
            entity.setPos(x + i, 64, z);
            level.addFreshEntity(entity);
        }
    }

    /** What a timing mixin does around one piece of chunk work. */
    private static void work(ServerLevel level, int x, int z, TickCategory category, long nanos) {
        // The loop treats the stamp as a System.nanoTime() reading, so at least nanos pass between
        // start and record, the same stamp/record pair the timing mixins use.
        long start = ChunkSampler.start();
        while (System.nanoTime() - start < nanos) {
            Thread.onSpinWait();
        }
        ChunkSampler.record(level, ChunkKeys.pack(x, z), category, start);
    }

    private static GuiGraphicsExtractor frame() {
        // A fresh canvas on each call means its texts list holds that frame's text only.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        MC.gui.screen().extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }

    private static void click(GuiGraphicsExtractor graphics, String text) {
        DrawnText at = graphics.texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow();
        // The click lands 1 pixel right of and 3 pixels below the text's top-left corner, inside
        // its glyphs, with button 0.
        MC.gui.screen().mouseClicked(new MouseButtonEvent(at.x() + 1, at.y() + 3, 0), false);
    }
}
