// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<T, Identifier> keys = new IdentityHashMap<>();

    public static <T> T register(Registry<? super T> registry, String id, T value) {
        registry.keys.put(value, Identifier.fromNamespaceAndPath("minecraft", id));
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
