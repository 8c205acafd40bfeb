// Stand-in for Create's BezierConnection: a curved track between two track block entities.
package com.simibubi.create.content.trains.track;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.PoseStack.Pose;
import dev.engine_room.flywheel.lib.transform.TransformStack;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BezierConnection implements Iterable<BezierConnection.Segment> {
    public final Couple<BlockPos> bePositions;
    public final Couple<Vec3> starts, axes, normals;
    private final boolean primary;
    private final TrackMaterial material;
    private SegmentAngles baked;

    /**
     * The girder flag is ignored here; Create's connection keeps it as hasGirder.
     */
    public BezierConnection(Couple<BlockPos> positions, Couple<Vec3> starts, Couple<Vec3> axes, Couple<Vec3> normals,
        boolean primary, boolean girder, TrackMaterial material) {
        bePositions = positions;
        this.starts = starts;
        this.axes = axes;
        this.normals = normals;
        this.primary = primary;
        this.material = material;
    }

    public TrackMaterial getMaterial() {
        return material;
    }

    public boolean isPrimary() {
        return primary;
    }

    public int getSegmentCount() {
        return Math.max(2, (int) Math.round(starts.getFirst().distanceTo(starts.getSecond())));
    }

    public SegmentAngles getBakedSegments() {
        if (baked == null)
            baked = new SegmentAngles(this);
        return baked;
    }

    // Samples relative to the first block entity: cubic bezier with handles along the axes.
    @Override
    public Iterator<Segment> iterator() {
        int n = getSegmentCount();
        Vec3 o = Vec3.atLowerCornerOf(bePositions.getFirst());
        Vec3 p0 = starts.getFirst().subtract(o), p3 = starts.getSecond().subtract(o);
        double h = p0.distanceTo(p3) / 3;
        Vec3 p1 = p0.add(axes.getFirst().normalize().scale(h)), p2 = p3.add(axes.getSecond().normalize().scale(h));
        List<Segment> list = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            double t = (double) i / n, u = 1 - t;
            Segment s = new Segment();
            s.index = i;
            s.position = p0.scale(u * u * u).add(p1.scale(3 * u * u * t)).add(p2.scale(3 * u * t * t))
                .add(p3.scale(t * t * t));
            s.derivative = p1.subtract(p0).scale(3 * u * u).add(p2.subtract(p1).scale(6 * u * t))
                .add(p3.subtract(p2).scale(3 * t * t));
            s.faceNormal = normals.getFirst().scale(u).add(normals.getSecond().scale(t)).normalize();
            s.normal = s.derivative.cross(new Vec3(0, 1, 0)).normalize();
            list.add(s);
        }
        return list.iterator();
    }

    public static class Segment {
        public int index;
        public Vec3 position, derivative, faceNormal, normal;
    }

    public static class SegmentAngles {
        public final Pose[] tieTransform;
        public final Couple<Pose>[] railTransforms;
        public final BlockPos[] lightPosition;
        public int length;

        @SuppressWarnings("unchecked")
        public SegmentAngles(BezierConnection bc) {
            length = bc.getSegmentCount() + 1;
            tieTransform = new Pose[length];
            railTransforms = new Couple[length];
            lightPosition = new BlockPos[length];
            Vec3 prev1 = null, prev2 = null;
            for (Segment s : bc) {
                Vec3 r1 = s.position.add(s.normal.scale(.965)), r2 = s.position.subtract(s.normal.scale(.965));
                if (prev1 != null) {
                    int i = s.index;
                    Vec3 mid = prev1.add(prev2).scale(.5);
                    float scale = i == length - 1 ? 2.2f : 2.1f;
                    lightPosition[i] = BlockPos.containing(s.position);
                    tieTransform[i] = pose(mid, TrackRenderer.getModelAngles(s.normal, s.position.subtract(mid)),
                        -.5, 0, 1);
                    railTransforms[i] = Couple.create(rail(prev1, r1, s.normal, scale),
                        rail(prev2, r2, s.normal, scale));
                }
                prev1 = r1;
                prev2 = r2;
            }
        }

        private static Pose rail(Vec3 from, Vec3 to, Vec3 normal, float scale) {
            Vec3 d = to.subtract(from);
            return pose(from, TrackRenderer.getModelAngles(normal, d), 0, -1 / 32f, (float) d.length() * scale);
        }

        private static Pose pose(Vec3 at, Vec3 angles, double x, double z, float scaleZ) {
            PoseStack ms = new PoseStack();
            TransformStack.of(ms).translate(at).rotateY((float) angles.y).rotateX((float) angles.x)
                .rotateZ((float) angles.z).translate(x, -4 / 32f - 1 / 256f, z).scale(1, 1, scaleZ);
            return ms.last();
        }
    }
}
