// Stand-in for Minecraft's ChunkMap; implements ChunkMapAccessor as the Mixin accessor would.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import welvador.mixins.ChunkMapAccessor;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.TicketStorage;

public class ChunkMap implements ChunkMapAccessor {
    private final TicketStorage ticketStorage = new TicketStorage();
    private final Long2ObjectLinkedOpenHashMap<ChunkHolder> updatingChunkMap = new Long2ObjectLinkedOpenHashMap<>();

    /**
     * Holder levels are set at once, square-wise; in Minecraft tickets reach holders only through
     * later distance manager updates.
     */
    void addTicket(Ticket ticket, ChunkPos pos) {
        ticketStorage.addTicket(ticket, pos);
        int radius = ChunkLevel.MAX_LEVEL - ticket.getTicketLevel();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int level = ticket.getTicketLevel() + Math.max(Math.abs(dx), Math.abs(dz));
                ChunkPos at = new ChunkPos(pos.x() + dx, pos.z() + dz);
                ChunkHolder holder = updatingChunkMap.computeIfAbsent(at.toLong(), k -> new ChunkHolder(at, level));
                holder.ticketLevel = Math.min(holder.ticketLevel, level);
            }
        }
    }

    @Override
    public TicketStorage getTicketStorage() {
        return ticketStorage;
    }

    @Override
    public Long2ObjectLinkedOpenHashMap<ChunkHolder> getUpdatingChunks() {
        return updatingChunkMap;
    }
}
