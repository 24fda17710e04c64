// Plain stand-in for Minecraft's Frustum: the stand-in draws nothing, so everything is in view.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
