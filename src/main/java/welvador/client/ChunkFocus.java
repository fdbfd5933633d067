/*
 * Joins chunks to Xaero's World Map: the id of a map dimension, and centring the map on a chunk of
 * a dimension, on the map screen when one is shown, else on a newly opened one. The camera fields
 * are private, so they are written by reflection, looked up once. Only this class and the right
 * click option touch Xaero's classes, so nothing loads them while the map is absent.
 */
package welvador.client;

import java.lang.reflect.Field;

import welvador.WelvaDorMod;
import welvador.util.Ids;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import xaero.map.WorldMapSession;
import xaero.map.gui.GuiMap;
import xaero.map.world.MapDimension;

/** World map focus helpers. */
final class ChunkFocus {
    private static final Field CAMERA_X = field("cameraX");
    private static final Field CAMERA_Z = field("cameraZ");

    private ChunkFocus() {
    }

    static String dimensionId(MapDimension dimension) {
        return Ids.id(dimension.getDimId());
    }

    /** Shows the dimension on the map and puts the camera on the chunk's centre block. */
    static void center(String dimension, int chunkX, int chunkZ) {
        Minecraft minecraft = Minecraft.getInstance();
        GuiMap map = minecraft.gui.screen() instanceof GuiMap open ? open
                : new GuiMap(WorldMapSession.getCurrentSession().getMapProcessor());
        map.getMapProcessor().getMapWorld().setCustomDimensionId(
                ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
        try {
            if (CAMERA_X == null || CAMERA_Z == null) throw new IllegalAccessException("no camera fields");
            CAMERA_X.setDouble(map, chunkX * 16 + 8);
            CAMERA_Z.setDouble(map, chunkZ * 16 + 8);
        } catch (IllegalAccessException e) {
            WelvaDorMod.LOGGER.warn("无法移动世界地图的视角", e);
        }
        if (minecraft.gui.screen() != map) Screens.show(minecraft, map);
    }

    private static Field field(String name) {
        try {
            Field field = GuiMap.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
