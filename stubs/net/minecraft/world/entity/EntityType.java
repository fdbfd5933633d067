// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> ZOMBIE = register("zombie");
    public static final EntityType<Entity> COW = register("cow");
    public static final EntityType<Entity> ITEM = register("item");
    public static final EntityType<Entity> PLAYER = register("player");

    /**
     * Types here hold no factory or size, unlike Minecraft's built types.
     */
    private static EntityType<Entity> register(String id) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>());
    }
}
