// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final ChunkMap chunkMap = new ChunkMap();

    public void addTicket(Ticket ticket, ChunkPos pos) {
        chunkMap.addTicket(ticket, pos);
    }
}
