// Stand-in for Xaero's World Map MapWorld.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapWorld {
    private final Map<ResourceKey<Level>, MapDimension> dimensions = new HashMap<>();
    private ResourceKey<Level> customDimensionId;

    public MapDimension getCurrentDimension() {
        return dimensions.computeIfAbsent(customDimensionId != null ? customDimensionId : Level.OVERWORLD, MapDimension::new);
    }

    public void setCustomDimensionId(ResourceKey<Level> id) {
        customDimensionId = id;
    }
}
