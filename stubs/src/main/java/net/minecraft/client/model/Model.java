// Plain stand-in for Minecraft's Model: a root part posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
	protected final ModelPart root;

	protected Model(ModelPart root) {
		this.root = root;
	}

	public ModelPart root() {
		return root;
	}
}
