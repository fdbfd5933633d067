// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final Registry<TicketType> TICKET_TYPE = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
}
