/*
 * Joins chunks to Xaero's World Map: the id of a map dimension, and centring a map on a chunk of a
 * dimension. The camera fields are private, so they are written by reflection, looked up once.
 */
package welvador.client;

import java.lang.reflect.Field;

import welvador.WelvaDorMod;
import welvador.util.Ids;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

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
    static void center(GuiMap map, String dimension, int chunkX, int chunkZ) {
        map.getMapProcessor().getMapWorld().setCustomDimensionId(
                ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
        try {
            CAMERA_X.setDouble(map, chunkX * 16 + 8);
            CAMERA_Z.setDouble(map, chunkZ * 16 + 8);
        } catch (IllegalAccessException | NullPointerException e) {
            WelvaDorMod.LOGGER.warn("Could not move the world map camera", e);
        }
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
