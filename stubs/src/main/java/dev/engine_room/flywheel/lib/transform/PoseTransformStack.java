// Stand-in for Flywheel's PoseTransformStack: chained transforms applied to a PoseStack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class PoseTransformStack implements TransformStack {
    private final PoseStack ms;

    public PoseTransformStack(PoseStack ms) {
        this.ms = ms;
    }

    public PoseTransformStack translate(double x, double y, double z) {
        ms.translate(x, y, z);
        return this;
    }

    public PoseTransformStack translate(Vec3 v) {
        return translate(v.x, v.y, v.z);
    }

    public PoseTransformStack translate(Vec3i v) {
        return translate(v.getX(), v.getY(), v.getZ());
    }

    public PoseTransformStack rotateX(float radians) {
        ms.mulPose(new Quaternionf().rotationX(radians));
        return this;
    }

    public PoseTransformStack rotateY(float radians) {
        ms.mulPose(new Quaternionf().rotationY(radians));
        return this;
    }

    public PoseTransformStack rotateZ(float radians) {
        ms.mulPose(new Quaternionf().rotationZ(radians));
        return this;
    }

    public PoseTransformStack scale(float x, float y, float z) {
        ms.scale(x, y, z);
        return this;
    }
}
