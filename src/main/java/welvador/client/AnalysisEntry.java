/*
 * Registers a key mapping that is unbound by default and polls it every client tick, opening the
 * analysis screen when it fires and no other screen is showing. The two open overloads are the
 * shared entry point, and the map right-click option calls them too. register must have run first,
 * because tick does nothing while the mapping is still null.
 */
package welvador.client;

import com.mojang.blaze3d.platform.InputConstants;

import welvador.util.Ids;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

/**
 * 负载分析入口：快捷键与 {@link AnalysisRightClickOption} 都经这里打开 {@link AnalysisScreen}。
 */
public final class AnalysisEntry {
    /** 兜底键（默认不绑）。 */
    private static @Nullable KeyMapping key;

    private AnalysisEntry() {
    }

    /** 注册兜底快捷键。 */
    public static void register() {
        // The UNKNOWN key leaves the mapping unbound until the player assigns a key in the
        // controls menu.
        int defaultKey = InputConstants.UNKNOWN.getValue();
        KeyMapping.Category category = KeyMapping.Category.register(Ids.of("welvador", "analysis"));
        key = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.welvador.analysis", defaultKey, category));
    }

    /** 每个客户端 tick；快捷键触发且当前没有打开的界面时开分析屏。 */
    public static void tick() {
        if (key == null) {
            return;
        }
        // The loop drains every queued press in one tick. Presses that arrive while another screen
        // is open are consumed and discarded, so they do not open the screen later.
        while (key.consumeClick()) {
            if (Minecraft.getInstance().gui.screen() == null) {
                open(null);
            }
        }
    }

    /** 打开分析屏。 */
    public static void open(@Nullable Screen parent) {
        Screens.show(Minecraft.getInstance(), new AnalysisScreen(parent));
    }

    /** 打开分析屏并带上一个待分析区块。 */
    public static void open(@Nullable Screen parent, @Nullable String dimension, int chunkX, int chunkZ) {
        Screens.show(Minecraft.getInstance(),
                new AnalysisScreen(parent, dimension, chunkX, chunkZ));
    }
}
