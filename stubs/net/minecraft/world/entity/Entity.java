// Stand-in for Minecraft's Entity; implements EntityLevelAccessor as the Mixin accessor would.
package net.minecraft.world.entity;

import welvador.mixins.EntityLevelAccessor;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class Entity implements EntityLevelAccessor {
    private final EntityType<?> type;
    private final Level level;
    private double x, z;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /**
     * y is ignored here; Minecraft's setPos stores it.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    @Override
    public Level welvador$level() {
        return level;
    }
}
