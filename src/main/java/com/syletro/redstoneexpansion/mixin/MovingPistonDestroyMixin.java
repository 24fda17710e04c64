/*
 * Runs after a moving-piston block is destroyed and looks one block behind it, against its facing,
 * for the base that pushed it. That base is removed only when it is an extended strong piston.
 */
package com.syletro.redstoneexpansion.mixin;

import com.syletro.redstoneexpansion.Block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 当移动活塞方块被破坏时，
 * 同步移除其后方处于伸出状态的超级推杆基座方块。
 */
@Mixin(MovingPistonBlock.class)
public class MovingPistonDestroyMixin {

    @Inject(method = "destroy", at = @At("TAIL"))
    private void onDestroy(LevelAccessor level, BlockPos pos, BlockState state, CallbackInfo ci) {
        Direction facing = state.getValue(MovingPistonBlock.FACING);
        // For example, a moving block at (0,64,0) facing east checks (-1,64,0) for its base.
        BlockPos basePos = pos.relative(facing.getOpposite());

        BlockState baseState = level.getBlockState(basePos);
        if (baseState.is(ModBlocks.STRONG_PISTON_BLOCK)
                && baseState.getValue(PistonBaseBlock.EXTENDED)) {
            // Vanilla pistons and retracted strong pistons fail the check and are left in place.
            // The removal passes false as its isMoving argument.
            level.removeBlock(basePos, false);
        }
    }
}
