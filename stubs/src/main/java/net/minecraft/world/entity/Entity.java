// Plain stand-in for Minecraft's Entity: a position, a box, a facing and an id in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	protected Level level;
	private Vec3 position = Vec3.ZERO;
	private UUID uuid = UUID.randomUUID();
	private boolean removed;
	private float yRot;
	private float xRot;

	protected Entity(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public UUID getUUID() {
		return uuid;
	}

	protected void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Every entity here is 0.6 by 1.8 unless a subclass overrides it, unlike Minecraft, which
	 * takes each entity's size from its type.
	 */
	protected float getBbWidth() {
		return 0.6f;
	}

	protected float getBbHeight() {
		return 1.8f;
	}

	public AABB getBoundingBox() {
		double half = getBbWidth() / 2.0;
		return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
	}

	public Vec3 getEyePosition() {
		return position.add(0, getBbHeight() * 0.9, 0);
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public Direction getDirection() {
		return Direction.fromYRot(yRot);
	}

	public void discard() {
		removed = true;
	}

	public boolean isRemoved() {
		return removed;
	}

	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		return InteractionResult.PASS;
	}
}
