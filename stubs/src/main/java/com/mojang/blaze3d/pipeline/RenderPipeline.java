// Plain stand-in for Blaze3D's RenderPipeline: only its name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
