// Stand-in for Minecraft's ChunkPos.
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    public static long asLong(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    public static int getX(long key) {
        return (int) key;
    }

    public static int getZ(long key) {
        return (int) (key >>> 32);
    }

    public long toLong() {
        return asLong(x, z);
    }
}
