// Stand-in for Flywheel's TransformStack: chained transforms over a PoseStack.
package dev.engine_room.flywheel.lib.transform;

import com.mojang.blaze3d.vertex.PoseStack;

public interface TransformStack {
    static PoseTransformStack of(PoseStack ms) {
        return new PoseTransformStack(ms);
    }
}
