// Plain stand-in for Minecraft's Blocks: the few vanilla blocks the mod, the example and the tests meet.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.piston.PistonHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
	/**
	 * Air is a plain block with default properties here, where Minecraft uses AirBlock marked as
	 * air, replaceable and without collision.
	 */
	public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of());
	public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(1.5f).requiresCorrectToolForDrops());
	public static final Block BEDROCK = register("bedrock", Block::new, BlockBehaviour.Properties.of().strength(-1.0f));
	public static final Block REDSTONE_BLOCK = register("redstone_block", RedstoneBlock::new, BlockBehaviour.Properties.of().strength(5.0f));
	public static final Block CHEST = register("chest", ChestBlock::new, BlockBehaviour.Properties.of().strength(2.5f));
	public static final Block PISTON = register("piston", p -> new PistonBaseBlock(false, p), BlockBehaviour.Properties.of().strength(1.5f));
	public static final Block STICKY_PISTON = register("sticky_piston", p -> new PistonBaseBlock(true, p), BlockBehaviour.Properties.of().strength(1.5f));
	public static final Block PISTON_HEAD = register("piston_head", PistonHeadBlock::new, BlockBehaviour.Properties.of().strength(1.5f));
	public static final Block MOVING_PISTON = register("moving_piston", MovingPistonBlock::new, BlockBehaviour.Properties.of().strength(-1.0f));

	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
		return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
	}
}
