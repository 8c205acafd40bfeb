// Stand-in for Flywheel's TransformedInstance: an instance placed by a pose matrix.
package dev.engine_room.flywheel.lib.instance;

import com.mojang.blaze3d.vertex.PoseStack;
import dev.engine_room.flywheel.api.instance.Instance;
import org.joml.Matrix4f;

public class TransformedInstance implements Instance {
    public final Matrix4f pose = new Matrix4f();
    private boolean deleted;

    public TransformedInstance setTransform(PoseStack ms) {
        pose.set(ms.last().pose());
        return this;
    }

    public TransformedInstance mul(PoseStack.Pose p) {
        pose.mul(p.pose());
        return this;
    }

    public TransformedInstance setZeroTransform() {
        pose.zero();
        return this;
    }

    /**
     * Does nothing here; Flywheel marks the instance for upload.
     */
    public void setChanged() {}

    @Override
    public void delete() {
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
