/*
 * Times the per-chunk work a ServerLevel does itself: entity ticks, chunk ticks and scheduled
 * block and fluid ticks. Each pair takes ChunkSampler's stamp at HEAD and records at RETURN
 * under the chunk the work belongs to.
 */
package welvador.mixins;

import welvador.sampler.ChunkSampler;
import welvador.sampler.TickCategory;
import welvador.util.ChunkKeys;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Timing injections on {@link ServerLevel}. */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /**
     * Each work kind has its own start field, so a HEAD of one kind that falls between another
     * kind's HEAD and RETURN leaves the other kind's stamp alone.
     */
    @Unique
    private long welvador$entityStart;
    @Unique
    private long welvador$chunkStart;
    @Unique
    private long welvador$blockStart;
    @Unique
    private long welvador$fluidStart;

    @Inject(method = "tickNonPassenger", at = @At("HEAD"))
    private void welvador$entityHead(Entity entity, CallbackInfo ci) {
        welvador$entityStart = ChunkSampler.start();
    }

    @Inject(method = "tickNonPassenger", at = @At("RETURN"))
    private void welvador$entityReturn(Entity entity, CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a ServerLevel at compile
        // time. The chunk key is packed from the entity once its tick has finished.
        ChunkSampler.record((ServerLevel) (Object) this, ChunkKeys.pack(entity), TickCategory.ENTITIES, welvador$entityStart);
    }

    @Inject(method = "tickChunk", at = @At("HEAD"))
    private void welvador$chunkHead(LevelChunk chunk, int randomTickSpeed, CallbackInfo ci) {
        welvador$chunkStart = ChunkSampler.start();
    }

    @Inject(method = "tickChunk", at = @At("RETURN"))
    private void welvador$chunkReturn(LevelChunk chunk, int randomTickSpeed, CallbackInfo ci) {
        // Chunk ticks already know their chunk, so its packed position is used directly with no
        // block-to-chunk step.
        ChunkSampler.record((ServerLevel) (Object) this, chunk.getPos().toLong(), TickCategory.CHUNK_TICKS, welvador$chunkStart);
    }

    @Inject(method = "tickBlock", at = @At("HEAD"))
    private void welvador$blockHead(BlockPos pos, Block block, CallbackInfo ci) {
        welvador$blockStart = ChunkSampler.start();
    }

    @Inject(method = "tickBlock", at = @At("RETURN"))
    private void welvador$blockReturn(BlockPos pos, Block block, CallbackInfo ci) {
        // Scheduled block ticks are charged to the chunk that holds the ticked block position.
        ChunkSampler.record((ServerLevel) (Object) this, ChunkKeys.pack(pos), TickCategory.BLOCK_TICKS, welvador$blockStart);
    }

    @Inject(method = "tickFluid", at = @At("HEAD"))
    private void welvador$fluidHead(BlockPos pos, Fluid fluid, CallbackInfo ci) {
        welvador$fluidStart = ChunkSampler.start();
    }

    @Inject(method = "tickFluid", at = @At("RETURN"))
    private void welvador$fluidReturn(BlockPos pos, Fluid fluid, CallbackInfo ci) {
        // Fluid ticks are keyed the same way as block ticks, by the chunk of the ticked position.
        ChunkSampler.record((ServerLevel) (Object) this, ChunkKeys.pack(pos), TickCategory.FLUID_TICKS, welvador$fluidStart);
    }
}
