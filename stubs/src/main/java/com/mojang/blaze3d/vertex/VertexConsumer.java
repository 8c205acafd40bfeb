// Stand-in for Mojang's VertexConsumer: receives vertex positions.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
}
