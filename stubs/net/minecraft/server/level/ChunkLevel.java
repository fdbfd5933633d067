// Stand-in for Minecraft's ChunkLevel.
package net.minecraft.server.level;

public final class ChunkLevel {
    private static final int BLOCK_TICKING_LEVEL = 32;
    public static final int MAX_LEVEL = 44;

    public static boolean isBlockTicking(int level) {
        return level <= BLOCK_TICKING_LEVEL;
    }
}
