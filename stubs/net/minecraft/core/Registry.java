// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    /**
     * Duplicates are accepted here; real registries reject them, and reject any registration once
     * frozen.
     */
    public static <T> T register(Registry<? super T> registry, String id, T value) {
        registry.keys.put(value, Identifier.fromNamespaceAndPath("minecraft", id));
        registry.ids.put(value, registry.byId.size());
        registry.byId.add(value);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public int getId(T value) {
        return ids.getOrDefault(value, -1);
    }

    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : null;
    }
}
