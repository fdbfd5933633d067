/*
 * Packs chunk coordinates into the game's long chunk key.
 */
package welvador.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

/** Packed chunk keys, equal to {@link ChunkPos#asLong}. */
public final class ChunkKeys {
    private ChunkKeys() {
    }

    public static long pack(int chunkX, int chunkZ) {
        return ChunkPos.asLong(chunkX, chunkZ);
    }

    /** Key of the chunk holding the block. */
    public static long pack(BlockPos pos) {
        return pack(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Key of the chunk the entity stands in. */
    public static long pack(Entity entity) {
        return entity.chunkPosition().toLong();
    }
}
