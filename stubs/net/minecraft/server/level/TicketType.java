// Stand-in for Minecraft's TicketType.
package net.minecraft.server.level;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public record TicketType(long timeout, int flags) {
    public static final int FLAG_LOADING = 2;
    public static final int FLAG_SIMULATION = 4;
    public static final TicketType PLAYER_LOADING = register("player_loading", FLAG_LOADING);
    public static final TicketType PLAYER_SIMULATION = register("player_simulation", FLAG_SIMULATION);
    public static final TicketType FORCED = register("forced", FLAG_LOADING | FLAG_SIMULATION);
    public static final TicketType PORTAL = register("portal", FLAG_LOADING | FLAG_SIMULATION);
    public static final TicketType ENDER_PEARL = register("ender_pearl", FLAG_LOADING | FLAG_SIMULATION);

    private static TicketType register(String name, int flags) {
        // Every type gets timeout 0 here, so none expires; in Minecraft some, such as portal, time
        // out.
        return Registry.register(BuiltInRegistries.TICKET_TYPE, name, new TicketType(0, flags));
    }

    public boolean doesLoad() {
        return (flags & FLAG_LOADING) != 0;
    }

    public boolean doesSimulate() {
        return (flags & FLAG_SIMULATION) != 0;
    }
}
