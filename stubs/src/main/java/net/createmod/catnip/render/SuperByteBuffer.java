// Stand-in for Catnip's SuperByteBuffer: a transformable unit quad written into a VertexConsumer.
package net.createmod.catnip.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SuperByteBuffer {
    private final Matrix4f pose = new Matrix4f();
    private final Matrix3f normal = new Matrix3f();
    private int light;

    public SuperByteBuffer mulPose(Matrix4f m) {
        pose.mul(m);
        return this;
    }

    public SuperByteBuffer mulNormal(Matrix3f m) {
        normal.mul(m);
        return this;
    }

    public SuperByteBuffer light(int light) {
        this.light = light;
        return this;
    }

    /**
     * Writes only one unit quad's positions, ignoring light and normal; Catnip writes the model's
     * full vertices.
     */
    public void renderInto(PoseStack ms, VertexConsumer vb) {
        Matrix4f m = new Matrix4f(ms.last().pose()).mul(pose);
        for (int i = 0; i < 4; i++) {
            Vector3f v = m.transformPosition(i == 1 || i == 2 ? 1 : 0, 0, i > 1 ? 1 : 0, new Vector3f());
            vb.addVertex(v.x, v.y, v.z);
        }
    }
}
