// Stand-in for Minecraft's ChunkHolder.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ChunkHolder {
    private final ChunkPos pos;
    int ticketLevel;

    public ChunkHolder(ChunkPos pos, int ticketLevel) {
        this.pos = pos;
        this.ticketLevel = ticketLevel;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public int getTicketLevel() {
        return ticketLevel;
    }
}
