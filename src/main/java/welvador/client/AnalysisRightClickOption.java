/*
 * Adds an entry to the world map's right-click menu that opens the analysis screen focused on the
 * chunk under the cursor. GuiMap's private right-click fields are looked up by reflection once, at
 * class load. A field that is not found is stored as null, and reading it yields 0 or null instead
 * of throwing. Callers check available() before offering the option.
 */
package welvador.client;

import java.lang.reflect.Field;

import welvador.util.Ids;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.map.world.MapDimension;

/**
 * 世界地图右键菜单里的「显示负载分析」：点了直接开分析屏，带上右键处的区块。
 *
 * <p>右键坐标与维度通过反射从 {@link GuiMap} 的字段读取；维度取不到就按当前所在维度兜底。
 */
public final class AnalysisRightClickOption extends RightClickOption {
    /**
     * Each lookup returns null when GuiMap has no field of that name.
     */
    private static final Field RIGHT_CLICK_X = field("rightClickX");
    private static final Field RIGHT_CLICK_Z = field("rightClickZ");
    private static final Field RIGHT_CLICK_DIM = field("rightClickDim");

    private final GuiMap map;

    public AnalysisRightClickOption(GuiMap map, int index) {
        super("welvador.analysis.menu.show", index, map);
        this.map = map;
    }

    /** 只有右键坐标字段都能反射到时才提供该菜单项。 */
    public static boolean available() {
        // The dimension field is not required, because dimension() falls back to the map's current
        // dimension.
        return RIGHT_CLICK_X != null && RIGHT_CLICK_Z != null;
    }

    @Override
    public void onAction(Screen screen) {
        // An arithmetic shift by 4 turns block coordinates into chunk coordinates and rounds
        // toward negative infinity. For example, block 31 gives chunk 1 and block -1 gives chunk
        // -1. The map itself is passed as the parent screen.
        AnalysisEntry.open(map, dimension(),
                block(RIGHT_CLICK_X) >> 4, block(RIGHT_CLICK_Z) >> 4);
    }

    private @Nullable String dimension() {
        Object key = value(RIGHT_CLICK_DIM);
        // Only a ResourceKey value is used directly. A null or any other value falls back to the
        // current dimension of the map world. If the processor, world or dimension is missing, the
        // result is null.
        if (key instanceof ResourceKey<?> resourceKey) {
            return Ids.id(resourceKey);
        }
        MapProcessor processor = map.getMapProcessor();
        if (processor == null || processor.getMapWorld() == null) {
            return null;
        }
        MapDimension current = processor.getMapWorld().getCurrentDimension();
        return current == null ? null : ChunkFocus.dimensionId(current);
    }

    /**
     * A missing field or a failed access reads as 0, which targets chunk 0.
     */
    private int block(Field field) {
        if (field == null) {
            return 0;
        }
        try {
            return field.getInt(map);
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    private Object value(Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(map);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Field field(String name) {
        try {
            Field field = GuiMap.class.getDeclaredField(name);
            // Making the field accessible once here lets the later getInt and get calls read these
            // private fields.
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
