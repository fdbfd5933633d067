/*
 * The client's display switches and chunk names, kept in welvador.json in Fabric's config folder.
 * Every static field below is saved; load replaces them with the file's values when it exists.
 */
package welvador.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import welvador.WelvaDorMod;

import net.fabricmc.loader.api.FabricLoader;

import org.jetbrains.annotations.Nullable;

/** Client settings and chunk names. */
public final class ClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT | Modifier.FINAL).create();

    /** Grey out weakly loaded chunks. */
    public static boolean showWeakGray = true;
    /** Keep timed weakly loaded chunks coloured. */
    public static boolean weakTimedColor = true;
    /** Red marks the heaviest chunk of its dimension instead of {@link #redAt}. */
    public static boolean relativeColor = true;
    /** Chunk mspt drawn fully red when not relative. */
    public static double redAt = 1.0;
    /** Colour mspt values by their heat. */
    public static boolean summaryColored = true;
    /** Append the mspt unit to values in the detail pane. */
    public static boolean tooltipMsptUnit = true;
    /** Chunk names by dimension id, then "x,z". */
    private static Map<String, Map<String, String>> names = new HashMap<>();

    private ClientConfig() {
    }

    public static @Nullable String chunkName(String dimension, int chunkX, int chunkZ) {
        Map<String, String> byChunk = names.get(dimension);
        return byChunk == null ? null : byChunk.get(chunkX + "," + chunkZ);
    }

    /** Stores a name, or removes it when empty, and saves. */
    public static void setChunkName(String dimension, int chunkX, int chunkZ, String name) {
        if (name.isEmpty()) {
            Map<String, String> byChunk = names.get(dimension);
            if (byChunk != null) byChunk.remove(chunkX + "," + chunkZ);
        } else {
            names.computeIfAbsent(dimension, d -> new HashMap<>()).put(chunkX + "," + chunkZ, name);
        }
        save();
    }

    /** Reads the file when present; a missing or broken file keeps the current values. */
    public static void load() {
        Path file = file();
        if (!Files.exists(file)) return;
        try {
            GSON.fromJson(Files.readString(file), ClientConfig.class);
            if (names == null) names = new HashMap<>();
        } catch (IOException | RuntimeException e) {
            WelvaDorMod.LOGGER.warn("读取配置文件 {} 失败，沿用当前配置", file, e);
        }
    }

    static void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(new ClientConfig()));
        } catch (IOException e) {
            WelvaDorMod.LOGGER.warn("写入配置文件 {} 失败", file, e);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("welvador.json");
    }
}
