// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    protected Level level;
    protected BlockPos worldPosition;

    public Level getLevel() {
        return level;
    }

    /**
     * Null here, since nothing sets it; Minecraft sets it on construction.
     */
    public BlockPos getBlockPos() {
        return worldPosition;
    }
}
