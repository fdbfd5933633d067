// Stand-in for Minecraft's TicketStorage.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.Ticket;

public class TicketStorage {
    private final Long2ObjectOpenHashMap<List<Ticket>> tickets = new Long2ObjectOpenHashMap<>();

    public void addTicket(Ticket ticket, ChunkPos pos) {
        // Appends even an equal ticket; Minecraft refreshes the matching one instead.
        tickets.computeIfAbsent(pos.toLong(), k -> new ArrayList<>()).add(ticket);
    }

    public List<Ticket> getTickets(long key) {
        return tickets.getOrDefault(key, List.of());
    }
}
