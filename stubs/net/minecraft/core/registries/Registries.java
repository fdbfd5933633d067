// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;

public final class Registries {
    /**
     * An Identifier in this stub; Minecraft's is a ResourceKey.
     */
    public static final Identifier DIMENSION = Identifier.fromNamespaceAndPath("minecraft", "dimension");
}
