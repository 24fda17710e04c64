/*
 * Saves movable block entity data while a piston moves blocks, in the same moveBlocks call. The
 * HEAD handler stores the level, direction and extending flag in MixinExtras shared locals,
 * because the ModifyArg handler only receives the key of the first Map.remove call. The second
 * handler reads them back and treats that key as a destination position. It steps back one block
 * along the push to find the source block entity and passes it to MovableBlockEntityHelper.save.
 */
package com.syletro.redstoneexpansion.mixin;

import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;
import com.syletro.redstoneexpansion.BlockEntity.IMovableBlockEntity;
import com.syletro.redstoneexpansion.BlockEntity.MovableBlockEntityHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 moveBlocks 中保存活塞移动可移动方块实体的完整数据，包括容器物品。
 */
@Mixin(PistonBaseBlock.class)
public class PistonMoveBlocksMixin {

    @Inject(
            method = "moveBlocks",
            at = @At("HEAD")
    )
    private void captureContext(
            Level level,
            BlockPos pistonPos,
            Direction direction,
            boolean extending,
            CallbackInfoReturnable<Boolean> cir,
            @Share("level") LocalRef<Level> levelRef,
            @Share("direction") LocalRef<Direction> directionRef,
            @Share("extending") LocalRef<Boolean> extendingRef
    ) {
        // Shares are matched by name, so the "level", "direction" and "extending" names must be
        // identical in both handlers.
        levelRef.set(level);
        directionRef.set(direction);
        extendingRef.set(extending);
    }

    @ModifyArg(
            method = "moveBlocks",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/Map;remove(Ljava/lang/Object;)Ljava/lang/Object;",
                    ordinal = 0
            ),
            index = 0
    )
    private Object saveBeforeRemove(
            Object key,
            @Share("level") LocalRef<Level> levelRef,
            @Share("direction") LocalRef<Direction> directionRef,
            @Share("extending") LocalRef<Boolean> extendingRef
    ) {
        Level level = levelRef.get();
        Direction direction = directionRef.get();
        boolean extending = extendingRef.get();
        if (level == null || direction == null) {
            // If the shares were not filled, the key goes back unchanged and nothing is saved.
            return key;
        }

        BlockPos destPos = (BlockPos) key;
        Direction pushDirection = extending ? direction : direction.getOpposite();
        // When extending, the push follows direction; when retracting, it runs opposite. For
        // example, a piston facing north that is extending moves a block into (0,64,0) from
        // (0,64,1). When it retracts, the source is instead one block north of the destination.
        BlockPos originalPos = destPos.relative(pushDirection.getOpposite());

        BlockEntity be = level.getBlockEntity(originalPos);
        if (be instanceof IMovableBlockEntity && level instanceof ServerLevel serverLevel) {
            MovableBlockEntityHelper.save(be, destPos, level.registryAccess(), serverLevel);
            if (be instanceof Container container) {
                // The container's items are cleared after being saved, so the source block entity
                // no longer holds them.
                container.clearContent();
            }
        }

        // The key is always returned unchanged, so the map removal itself proceeds as in vanilla.
        return key;
    }
}
