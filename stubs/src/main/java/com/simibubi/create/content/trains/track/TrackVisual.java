// Stand-in for Create's TrackVisual: Flywheel instances of a track's curves (host adds curves via addCurve).
package com.simibubi.create.content.trains.track;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.render.SpecialModels;
import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.transform.TransformStack;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TrackVisual extends AbstractBlockEntityVisual<TrackBlockEntity> {
    private final List<BezierTrackVisual> visuals = new ArrayList<>();

    /**
     * No curves are built from the block entity's own connections here, as Create's visual builds
     * them itself.
     */
    public TrackVisual(VisualizationContext ctx, TrackBlockEntity be, float partialTick) {
        super(ctx, be, partialTick);
    }

    public BezierTrackVisual addCurve(BezierConnection bc) {
        BezierTrackVisual v = new BezierTrackVisual(bc);
        visuals.add(v);
        return v;
    }

    @Override
    public void delete() {
        visuals.forEach(BezierTrackVisual::delete);
        visuals.clear();
    }

    public class BezierTrackVisual {
        private final TransformedInstance[] ties, left, right;

        public BezierTrackVisual(BezierConnection bc) {
            int n = bc.getSegmentCount();
            TrackMaterial.TrackModelHolder m = bc.getMaterial().getModelHolder();
            ties = make(m.tie(), n);
            left = make(m.leftSegment(), n);
            right = make(m.rightSegment(), n);
            PoseStack ms = new PoseStack();
            TransformStack.of(ms).translate(visualPos);
            BezierConnection.SegmentAngles s = bc.getBakedSegments();
            for (int i = 1; i < s.length; i++) {
                ties[i - 1].setTransform(ms).mul(s.tieTransform[i]).setChanged();
                left[i - 1].setTransform(ms).mul(s.railTransforms[i].getFirst()).setChanged();
                right[i - 1].setTransform(ms).mul(s.railTransforms[i].getSecond()).setChanged();
            }
        }

        private TransformedInstance[] make(PartialModel model, int n) {
            TransformedInstance[] a = new TransformedInstance[n];
            instancerProvider().instancer(InstanceTypes.TRANSFORMED, SpecialModels.flatChunk(model)).createInstances(a);
            return a;
        }

        public void delete() {
            collectCrumblingInstances(Instance::delete);
        }

        public void collectCrumblingInstances(Consumer<Instance> consumer) {
            for (TransformedInstance[] a : new TransformedInstance[][] { ties, left, right })
                for (TransformedInstance i : a)
                    consumer.accept(i);
        }
    }
}
