// Plain stand-in for Minecraft's ChestModel: posed by how far the lid is open.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class ChestModel extends Model<Float> {
	public ChestModel(ModelPart root) {
		super(root);
	}
}
