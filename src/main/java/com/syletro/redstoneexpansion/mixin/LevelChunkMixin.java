/*
 * Hooks the end of a chunk's block entity registration, so a movable block entity gets a restore
 * scheduled only after it is added and registered. A restore is scheduled rather than run inline.
 */
package com.syletro.redstoneexpansion.mixin;

import com.syletro.redstoneexpansion.BlockEntity.IMovableBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.MovableBlockEntityHelper;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 区块注册方块实体时调度 BlockEntity 恢复。
 * <p>
 * {@code addAndRegisterBlockEntity} 执行完毕后，若方块实体是
 * MovableBlockEntity，则交给 {@link MovableBlockEntityHelper} 调度恢复。
 */
@Mixin(LevelChunk.class)
public class LevelChunkMixin {

    @Inject(method = "addAndRegisterBlockEntity", at = @At("TAIL"))
    private void afterAddAndRegister(BlockEntity blockEntity, CallbackInfo ci) {
        // Running at TAIL means the helper receives a block entity already present in the chunk.
        // Block entities without the interface pass through untouched.
        if (blockEntity instanceof IMovableBlockEntity) {
            MovableBlockEntityHelper.scheduleRestore(blockEntity);
        }
    }
}
