// Stand-in for Fabric Loader's FabricLoader.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /**
     * A fixed, editable mod list stands in for the mods Fabric actually loads.
     */
    public final Set<String> loadedMods = new HashSet<>(Set.of("welvador", "fabricloader", "fabric-api", "minecraft"));
    public Path configDir = Path.of("run", "config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    public Path getConfigDir() {
        return configDir;
    }
}
