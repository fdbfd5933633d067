/*
 * Packs a ticket type and whether the ticket sits on the chunk itself into one int: the type's raw
 * id in the built-in ticket type registry plus one, shifted left, with the centre flag in bit 0.
 * 0 names no ticket, so a client with the same built-in registry reads the type back.
 */
package welvador.sampler;

import welvador.util.Ids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.TicketType;

import org.jetbrains.annotations.Nullable;

/** Ticket codes of a scan snapshot. */
public final class TicketCode {
    public static final int NONE = 0;

    private TicketCode() {
    }

    /** The code of a ticket of this type; NONE for a type the registry does not hold. */
    public static int of(TicketType type, boolean center) {
        int id = BuiltInRegistries.TICKET_TYPE.getId(type);
        return id < 0 ? NONE : (id + 1) << 1 | (center ? 1 : 0);
    }

    /** Whether the ticket's anchor is the chunk itself. */
    public static boolean isCenter(int code) {
        return (code & 1) != 0;
    }

    /** The ticket type's registry path, e.g. "forced", or null when the code names no ticket. */
    public static @Nullable String type(int code) {
        TicketType type = BuiltInRegistries.TICKET_TYPE.byId((code >> 1) - 1);
        return type == null ? null : Ids.path(BuiltInRegistries.TICKET_TYPE, type);
    }
}
