/*
 * Builds identifiers and turns resource keys and registry entries into their id strings.
 */
package welvador.util;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jetbrains.annotations.Nullable;

/** Identifier helpers. */
public final class Ids {
    private Ids() {
    }

    public static Identifier of(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    /** The key's full id, e.g. "minecraft:the_nether". */
    public static String id(ResourceKey<?> key) {
        return key.identifier().toString();
    }

    /** The registry path of a value, or null when the registry does not hold it. */
    public static <T> @Nullable String path(Registry<T> registry, T value) {
        Identifier id = registry.getKey(value);
        return id == null ? null : id.getPath();
    }
}
