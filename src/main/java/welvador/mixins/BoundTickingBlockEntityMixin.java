/*
 * Times each block entity's tick through LevelChunk's bound ticker, stamping at HEAD and recording
 * at RETURN under the block entity's chunk. Client levels are not ServerLevels and are skipped.
 */
package welvador.mixins;

import welvador.sampler.ChunkSampler;
import welvador.sampler.TickCategory;
import welvador.util.ChunkKeys;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Timing injection on LevelChunk's BoundTickingBlockEntity. */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BoundTickingBlockEntityMixin {
    @Shadow
    @Final
    private BlockEntity blockEntity;
    @Unique
    private long welvador$start;

    @Inject(method = "tick", at = @At("HEAD"))
    private void welvador$head(CallbackInfo ci) {
        welvador$start = ChunkSampler.start();
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void welvador$return(CallbackInfo ci) {
        if (blockEntity.getLevel() instanceof ServerLevel level) {
            ChunkSampler.record(level, ChunkKeys.pack(blockEntity.getBlockPos()), TickCategory.BLOCK_ENTITIES, welvador$start);
        }
    }
}
