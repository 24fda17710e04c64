// Plain stand-in for Minecraft's piston head: it stays only in front of an extended piston facing its way.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;

import org.jspecify.annotations.Nullable;

public class PistonHeadBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

	public PistonHeadBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// Only FACING is defined; Minecraft's head also has a type for sticky heads and a short
		// flag.
		builder.add(FACING);
	}

	private boolean isFittingBase(BlockState armState, BlockState potentialBase) {
		// Either kind of piston fits here; Minecraft's head must match the piston's stickiness
		// through its type.
		return (potentialBase.is(Blocks.PISTON) || potentialBase.is(Blocks.STICKY_PISTON))
				&& potentialBase.getValue(PistonBaseBlock.EXTENDED)
				&& potentialBase.getValue(PistonBaseBlock.FACING) == armState.getValue(FACING);
	}

	private void removeIfBaseDoesNotFit(BlockState state, Level level, BlockPos pos) {
		if (!isFittingBase(state, level.getBlockState(pos.relative(state.getValue(FACING).getOpposite())))) {
			level.removeBlock(pos, false);
		}
	}

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		removeIfBaseDoesNotFit(state, level, pos);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		removeIfBaseDoesNotFit(state, level, pos);
	}
}
