package com.syletro.redstoneexpansion.mixin;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.IMovableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin 到 {@link PistonBaseBlock#isPushable} 方法。
 * <ul>
 *   <li>当方块实体为 {@link IMovableBlockEntity} 时，覆盖返回值为 true，允许活塞推动</li>
 *   <li>当方块为超级推杆且处于伸出状态时，强制返回 false，阻止被活塞推动</li>
 * </ul>
 */
@Mixin(PistonBaseBlock.class)
public class PistonPushMixin {

    /**
     * Runs at RETURN so both overrides act on vanilla's result.
     */
    @Inject(method = "isPushable", at = @At("RETURN"), cancellable = true)
    private static void allowMovableBlockEntities(
            BlockState state,
            Level level,
            BlockPos pos,
            Direction direction,
            boolean allowDestroyable,
            Direction connectionDirection,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only a server-side block with a block entity is considered.
        if (state.hasBlockEntity() && level instanceof ServerLevel) {
            BlockEntity be = level.getBlockEntity(pos);
            // Only turns false into true; a pushable result is left as is. A block outside the border
            // or one whose destination is outside the world stays refused.
            if (be instanceof IMovableBlockEntity && !cir.getReturnValue()
                    && level.getWorldBorder().isWithinBounds(pos) && level.isLoaded(pos.relative(direction))) {
                cir.setReturnValue(true);
            }
        }
        // Runs after the check above, so an extended strong piston is always unpushable, even if
        // that step set true.
        if (state.is(ModBlocks.STRONG_PISTON_BLOCK) && state.getValue(PistonBaseBlock.EXTENDED)) {
            cir.setReturnValue(false);
        }
    }

}
