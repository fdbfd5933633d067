/*
 * Exposes the level an entity lives in.
 */
package welvador.mixins;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessor mixin on {@link Entity}. */
@Mixin(Entity.class)
public interface EntityLevelAccessor {
    @Accessor("level")
    Level welvador$level();
}
