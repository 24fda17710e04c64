// Plain stand-in for Minecraft's StateDefinition: a block's properties and its one instance per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	static final List<BlockState> ALL_STATES = new ArrayList<>();

	private final Block owner;
	private final List<Property<?>> properties;
	private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

	private StateDefinition(Block owner, List<Property<?>> properties) {
		this.owner = owner;
		this.properties = properties;
	}

	public static int idOf(BlockState state) {
		return ALL_STATES.indexOf(state);
	}

	/** The state with every property at its first possible value. */
	public BlockState any() {
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (Property<?> property : properties) {
			values.put(property, property.getPossibleValues().get(0));
		}
		return canonical(values);
	}

	BlockState canonical(Map<Property<?>, Comparable<?>> values) {
		// States are made on first request, not all up front as in Minecraft, so the ids from idOf
		// follow the order of use.
		return states.computeIfAbsent(values, v -> {
			BlockState state = new BlockState(owner, Map.copyOf(v));
			ALL_STATES.add(state);
			return state;
		});
	}

	public static class Builder<O, S> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		public Builder<O, S> add(Property<?>... added) {
			// Names are not checked; Minecraft's builder throws for a duplicate or malformed
			// property name or a property with fewer than two values.
			properties.addAll(List.of(added));
			return this;
		}

		public StateDefinition<O, S> create() {
			return new StateDefinition<>((Block) owner, properties);
		}
	}
}
