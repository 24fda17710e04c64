/*
 * Widens the vanilla head-to-base check so a piston head also accepts a strong piston as its base.
 * The handler reads the vanilla result at RETURN and can only change false to true, never the
 * reverse.
 */
package com.syletro.redstoneexpansion.mixin;

import com.syletro.redstoneexpansion.Block.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 使超级推杆基座能够与其活塞头正确配对。
 * 此 Mixin 在 RETURN 阶段判断，若原版判定不匹配而基座是朝向一致且伸出的超级推杆，
 * 则将结果改为匹配。
 */
@Mixin(PistonHeadBlock.class)
public class PistonHeadMixin {

    @Inject(
            method = "isFittingBase",
            at = @At("RETURN"),
            cancellable = true
    )
    private void onIsFittingBase(
            BlockState armState,
            BlockState potentialBase,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // 本 Mixin 仅在原版判定为"不匹配"时才介入
        if (cir.getReturnValue()) {
            return;
        }

        Direction facing = armState.getValue(PistonHeadBlock.FACING);

        // All three conditions must hold. A head facing up over a retracted strong piston, or over
        // one facing sideways, still reports no fit.
        if (potentialBase.is(ModBlocks.STRONG_PISTON_BLOCK)
                && potentialBase.getValue(PistonBaseBlock.EXTENDED)
                && potentialBase.getValue(PistonBaseBlock.FACING) == facing) {
            cir.setReturnValue(true);
        }
    }
}
