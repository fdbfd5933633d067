/*
 * Exposes ChunkMap's ticket storage and updating chunk map.
 */
package welvador.mixins;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.world.level.TicketStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessor mixin on {@link ChunkMap}. */
@Mixin(ChunkMap.class)
public interface ChunkMapAccessor {
    @Accessor("ticketStorage")
    TicketStorage getTicketStorage();

    @Accessor("updatingChunkMap")
    Long2ObjectLinkedOpenHashMap<ChunkHolder> getUpdatingChunks();
}
