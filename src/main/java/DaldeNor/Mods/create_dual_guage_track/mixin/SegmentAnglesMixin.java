package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.DualGaugeGeometry;
import DaldeNor.Mods.create_dual_guage_track.access.CDGCenterAccess;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackRenderer;
import com.simibubi.create.content.trains.track.TrackShape;

import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntToDoubleFunction;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extends the baked curve segments of {@link BezierConnection.SegmentAngles}.
 *
 * <p>
 * For dual-gauge materials whose centred half gauge differs from the default, the
 * {@link BezierConnection.SegmentAngles#railTransforms}, {@link BezierConnection.SegmentAngles#tieTransform} and light
 * positions are rebaked with that half gauge. Additional rail and seat poses for each offset gauge are then baked and
 * exposed through {@link CDGCenterAccess}; when the two ends of the curve sit on different sides, the lateral offset
 * is eased from one side to the other along the curve.
 * </p>
 *
 * <p>
 * For plain materials that connect to a dual-gauge track end, the plain rails are slid laterally onto that end's
 * offset gauge centreline.
 * </p>
 */
@SuppressWarnings("UnstableApiUsage")
@Mixin(BezierConnection.SegmentAngles.class)
public abstract class SegmentAnglesMixin implements CDGCenterAccess {

    /**
     * Shadowed baked arrays, indexed by segment ordinal. Rebake overwrites their entries in place,
     * after the constructor has filled them.
     */
    @Shadow
    @Final
    public PoseStack.Pose[] tieTransform;

    @Shadow
    @Final
    public Couple<PoseStack.Pose>[] railTransforms;

    @Shadow
    @Final
    public BlockPos[] lightPosition;

    /**
     * One pose array per extra rail, each indexed by segment ordinal. Stays null for plain
     * materials and for curves with fewer than two samples.
     */
    @Unique
    private PoseStack.Pose[][] create_dual_guage_track$extraRails;

    /**
     * Parallel to the extra rails: true draws that rail with the left-segment model.
     */
    @Unique
    private boolean[] create_dual_guage_track$extraLeft;

    /**
     * Parallel to the extra rails: the seat poses baked with the same lateral offset.
     */
    @Unique
    private PoseStack.Pose[][] create_dual_guage_track$extraSeats;

    @Override
    public PoseStack.Pose[][] cdg$extraRails() {
        return create_dual_guage_track$extraRails;
    }

    @Override
    public boolean[] cdg$extraLeft() {
        return create_dual_guage_track$extraLeft;
    }

    @Override
    public PoseStack.Pose[][] cdg$extraSeats() {
        return create_dual_guage_track$extraSeats;
    }

    /**
     * Runs at the constructor tail, so the poses built by the constructor already exist and can be
     * overwritten.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void create_dual_guage_track$bakeCenter(BezierConnection bc, CallbackInfo ci) {
        GaugePair pair = GaugePair.of(bc.getMaterial());
        if (pair == null) {
            create_dual_guage_track$slidePlainOntoDual(bc);
            return;
        }
        // Rebake the main rails when the centred half gauge differs from the default one
        if (Math.abs(pair.centredHalfGauge - DualGaugeGeometry.STANDARD_HALF_GAUGE) > 1e-6) {
            // An entry and exit of zero mean no lateral slide, only the new half gauge.
            create_dual_guage_track$rebake(bc, pair.centredHalfGauge, 0, 0);
        }

        List<Integer> ordinals = new ArrayList<>();
        List<Vec3> positions = new ArrayList<>();
        List<Vec3> normals = new ArrayList<>();
        for (BezierConnection.Segment s : bc) {
            ordinals.add(s.index);
            positions.add(s.position);
            normals.add(s.normal);
        }
        // At least two sampled points are needed to form one segment.
        int samples = normals.size();
        if (samples < 2)
            return;

        // Side of each end; an unknown end takes the other end's side, both unknown default to +1
        Level level = Minecraft.getInstance().level;
        // With no client level, both sides stay 0 and fall back to +1 below.
        int side0 = level == null ? 0 : NarrowTransitions.endSide(level, bc.bePositions.getFirst(), normals.get(0));
        int side1 =
            level == null ? 0 : NarrowTransitions.endSide(level, bc.bePositions.getSecond(), normals.get(samples - 1));
        if (side0 == 0 && side1 == 0)
            side1 = side0 = 1;
        else if (side0 == 0)
            side0 = side1;
        else if (side1 == 0)
            side1 = side0;

        // Arc length along the sampled points, used to ease the side from one end to the other
        double[] arc = new double[samples];
        for (int i = 1; i < samples; i++)
            arc[i] = arc[i - 1] + positions.get(i).distanceTo(positions.get(i - 1));
        double len = arc[samples - 1];
        double[] sign = new double[samples];
        for (int i = 0; i < samples; i++) {
            // If both ends share a side, t stays 0 and every sign equals side0. The len check
            // avoids 0/0 on a degenerate curve. Example: sides +1 and -1 with an eased value of
            // 0.25 give a sign of 0.5.
            double t = side0 == side1 ? 0 : NarrowTransitions.ease(len == 0 ? 0 : arc[i] / len);
            sign[i] = side0 * (1 - t) + side1 * t;
        }

        List<PoseStack.Pose[]> extra = new ArrayList<>();
        List<Boolean> extraLeft = new ArrayList<>();
        List<PoseStack.Pose[]> seats = new ArrayList<>();
        // Both ends on the same side: a single extra rail at the third-rail offset, with no lift.
        if (side0 == side1) {
            double off = pair.thirdRail() * side0;
            boolean topRail = pair.modelThirdRail() > pair.offsetGauges.getFirst().sharedRail();
            extra.add(create_dual_guage_track$railPoses(bc, ordinals, positions, normals, i -> off, 0));
            // Whether the positive side uses the left model depends on the third rail sitting
            // above the shared rail.
            extraLeft.add(topRail ? side0 > 0 : side0 < 0);
            seats.add(create_dual_guage_track$seatPoses(bc, ordinals, positions, normals, i -> off));
        } else {
            // Ends on different sides: each offset gauge gets two rails, at c*sign + w and c*sign
            // - w. Example: c 0.5 and w 0.2 at sign 1 give offsets 0.7 and 0.3.
            int k = 0;
            for (GaugePair.OffsetGauge og : pair.offsetGauges) {
                double c = og.modelCentreline();
                double w = Math.abs(pair.modelThirdRail() - og.sharedRail()) / 2.0; // half the inter-rail spacing
                IntToDoubleFunction along = i -> c * sign[i] + w;
                // Each successive rail is lifted by a further 1/512, so the first is at 1/512 and
                // the second at 2/512. Overlapping rails therefore never sit at exactly the same
                // height.
                extra.add(create_dual_guage_track$railPoses(bc, ordinals, positions, normals, along, ++k / 512f));
                extraLeft.add(true);
                seats.add(create_dual_guage_track$seatPoses(bc, ordinals, positions, normals, i -> c * sign[i] + w));
                along = i -> c * sign[i] - w;
                extra.add(create_dual_guage_track$railPoses(bc, ordinals, positions, normals, along, ++k / 512f));
                extraLeft.add(false);
                seats.add(create_dual_guage_track$seatPoses(bc, ordinals, positions, normals, i -> c * sign[i] - w));
            }
        }
        // All three arrays end up the same length, so one index k addresses a rail, its side and
        // its seat.
        create_dual_guage_track$extraRails = extra.toArray(new PoseStack.Pose[0][]);
        create_dual_guage_track$extraLeft = new boolean[extraLeft.size()];
        for (int i = 0; i < extraLeft.size(); i++)
            create_dual_guage_track$extraLeft[i] = extraLeft.get(i);
        create_dual_guage_track$extraSeats = seats.toArray(new PoseStack.Pose[0][]);
    }

    /**
     * Returns poses indexed by segment ordinal. The first sample's ordinal is never written, since
     * each pose spans from the previous shifted point to the current one.
     */
    @Unique
    private static PoseStack.Pose[] create_dual_guage_track$railPoses(BezierConnection bc, List<Integer> ordinals,
        List<Vec3> positions, List<Vec3> normals, IntToDoubleFunction along, float zOffset) {
        int segmentCount = bc.getSegmentCount();
        int listCount = positions.size();
        PoseStack.Pose[] arr = new PoseStack.Pose[segmentCount + 1];
        // Shift every sampled point along its normal, then build one rail pose per segment of the shifted line
        Vec3[] shifted = new Vec3[listCount];
        for (int o = 0; o < listCount; o++) {
            shifted[o] = positions.get(o).add(normals.get(o).scale(along.applyAsDouble(o)));
        }
        for (int o = 1; o < listCount; o++) {
            int ordinal = ordinals.get(o);
            // The end segments stretch by 2.2 along the segment, the inner ones by 2.1.
            boolean noSpread = (ordinal == 0 || ordinal == segmentCount);
            float scX = noSpread ? 2.2f : 2.1f;
            Vec3 segment = shifted[o].subtract(shifted[o - 1]);
            Vec3 angle = TrackRenderer.getModelAngles(normals.get(o), segment);
            PoseStack local = new PoseStack();
            TransformStack.of(local)
                .translate(shifted[o - 1])
                .rotateY((float) angle.y)
                .rotateX((float) angle.x)
                .rotateZ((float) angle.z)
                .translate(0, -4 / 32f - 1 / 256f + zOffset, -1 / 32f)
                .scale(1, 1, (float) segment.length() * scX);
            // Stored by segment ordinal, not list position.
            arr[ordinal] = local.last();
        }
        return arr;
    }

    // Seat pose per segment, anchored on the laterally shifted start point
    @Unique
    private static PoseStack.Pose[] create_dual_guage_track$seatPoses(BezierConnection bc, List<Integer> ordinals,
        List<Vec3> positions, List<Vec3> normals, IntToDoubleFunction along) {
        // Only the start point is shifted. Orientation uses the unshifted chord, so the seats keep
        // the centreline's heading.
        PoseStack.Pose[] arr = new PoseStack.Pose[bc.getSegmentCount() + 1];
        for (int o = 1; o < positions.size(); o++) {
            Vec3 start = positions.get(o - 1).add(normals.get(o - 1).scale(along.applyAsDouble(o - 1))),
                segment = positions.get(o).subtract(positions.get(o - 1));
            Vec3 angle = TrackRenderer.getModelAngles(normals.get(o), segment);
            PoseStack local = new PoseStack();
            TransformStack
                .of(local)
                .translate(start)
                .rotateY((float) angle.y)
                .rotateX((float) angle.x)
                .rotateZ((float) angle.z)
                .translate(-1 / 2f, -4 / 32f - 1 / 256f, 0);
            arr[ordinals.get(o)] = local.last();
        }
        return arr;
    }

    // Plain curve: slide its rails onto the offset gauge centreline of an adjoining dual-gauge end
    @Unique
    private void create_dual_guage_track$slidePlainOntoDual(BezierConnection bc) {
        TrackMaterial.TrackType track = bc.getMaterial().trackType;
        double half = 0;
        // If more than one pair carries this track type, the last one found wins.
        for (GaugePair gp : GaugePair.ALL)
            if (gp.offsetFor(track) != null)
                half = gp.offsetFor(track).plainHalfGauge();
        // A half gauge of 0 means no pair carries this type, so the vanilla poses are kept.
        if (half == 0)
            return;
        Level level = Minecraft.getInstance().level;
        if (level == null)
            return; // no world: keep vanilla
        // Keeps the normals of the first and last segments, one per end.
        Vec3 n0 = null, n1 = null;
        for (BezierConnection.Segment s : bc) {
            if (n0 == null)
                n0 = s.normal;
            n1 = s.normal;
        }
        // The curve yields no segments.
        if (n0 == null)
            return;
        double o0 = create_dual_guage_track$endSlide(level, bc.bePositions.getFirst(), n0, track);
        double o1 = create_dual_guage_track$endSlide(level, bc.bePositions.getSecond(), n1, track);
        if (o0 == 0 && o1 == 0)
            return; // not next to a dual-gauge end: keep vanilla
        // Slides from o0 at the first end to o1 at the second. An end that is not next to a
        // dual-gauge block contributes 0.
        create_dual_guage_track$rebake(bc, half, o0, o1);
    }

    // Rebakes ties, rails and light positions with the given half gauge, sliding the centreline laterally from
    // entry to exit with an eased blend along the curve
    @Unique
    private void create_dual_guage_track$rebake(BezierConnection bc, double halfGauge, double entry, double exit) {
        List<Integer> ordinals = new ArrayList<>();
        List<Vec3> positions = new ArrayList<>(), normals = new ArrayList<>();
        for (BezierConnection.Segment s : bc) {
            ordinals.add(s.index);
            positions.add(s.position);
            normals.add(s.normal);
        }
        int listCount = positions.size();
        if (listCount < 2)
            return;
        double[] arc = new double[listCount]; // arc length along the sampled points
        for (int i = 1; i < listCount; i++)
            arc[i] = arc[i - 1] + positions.get(i).distanceTo(positions.get(i - 1));
        double len = arc[listCount - 1];
        int segmentCount = bc.getSegmentCount();
        Vec3 previousFirstRail = null, previousSecondRail = null;
        // The first sample only seeds previousFirstRail and previousSecondRail. Each later sample bakes
        // the segment leading into it from the previous rail points.
        for (int o = 0; o < listCount; o++) {
            Vec3 normal = normals.get(o);
            double t = len == 0 ? 0 : arc[o] / len;
            double e = NarrowTransitions.ease(t);
            // Example: entry 0.5, exit 0 and an eased value of 0.5 give a slide of 0.25.
            double endSlide = entry * (1 - e) + exit * e;
            Vec3 slide = normal.scale(endSlide);
            Vec3 center = positions.get(o).add(slide);
            // The rails sit at the centre plus and minus halfGauge along the normal. The first
            // rail is on the +normal side.
            Vec3 firstRailVec = center.add(normal.scale(halfGauge)), secondRailVec = center.subtract(normal.scale(halfGauge));
            if (previousFirstRail == null) {
                previousFirstRail = firstRailVec;
                previousSecondRail = secondRailVec;
                continue;
            }
            int ordinal = ordinals.get(o);
            boolean noSpread = (ordinal == 0 || ordinal == segmentCount);
            // The tie is anchored midway between the previous rail points and aimed at the current
            // centre.
            Vec3 mid = previousFirstRail.add(previousSecondRail)
                .scale(.5),
                tangent = center.subtract(mid);
            Vec3 angle = TrackRenderer.getModelAngles(normal, tangent);
            // The light sample follows the slid centre, not the unshifted point.
            lightPosition[ordinal] = BlockPos.containing(center);
            PoseStack local = new PoseStack();
            TransformStack.of(local)
                .translate(mid)
                .rotateY((float) angle.y)
                .rotateX((float) angle.x)
                .rotateZ((float) angle.z)
                .translate(-.5f, -4 / 32f - 1 / 256f, 0);
            tieTransform[ordinal] = local.last();
            float scX = noSpread ? 2.2f : 2.1f;
            Couple<PoseStack.Pose> baked = Couple.create(null, null);
            boolean first = true;
            for (Vec3 railVec : new Vec3[] { firstRailVec, secondRailVec }) {
                Vec3 prevRailVec = first ? previousFirstRail : previousSecondRail;
                Vec3 segment = railVec.subtract(prevRailVec);
                Vec3 angleVec = TrackRenderer.getModelAngles(normal, segment);
                local = new PoseStack();
                TransformStack.of(local)
                    .translate(prevRailVec)
                    .rotateY((float) angleVec.y)
                    .rotateX((float) angleVec.x)
                    .rotateZ((float) angleVec.z)
                    .translate(0, -4 / 32f - 1 / 256f, -1 / 32f)
                    .scale(1, 1, (float) segment.length() * scX);
                baked.set(first, local.last());
                first = false;
            }
            railTransforms[ordinal] = baked;
            // The current rail points become the start of the next segment.
            previousFirstRail = firstRailVec;
            previousSecondRail = secondRailVec;
        }
    }

    // How far (along the segment normal) the given gauge's centreline sits off centre at a dual-gauge end
    @Unique
    private static double create_dual_guage_track$endSlide(Level level, BlockPos bePos,
        Vec3 worldNormal, TrackMaterial.TrackType ourType) {
        // Returns 0 in each of these cases: not a dual-gauge block, no FLIPPED property, a pair
        // that does not carry this type, a shape that cannot transition, or a vertical normal.
        BlockState beState = level.getBlockState(bePos);
        if (!(beState.getBlock() instanceof DualGaugeTrackBlock)
            || !beState.hasProperty(DualGaugeTrackBlock.FLIPPED))
            return 0; // not a dual-gauge end
        GaugePair pair = GaugePair.of(((DualGaugeTrackBlock) beState.getBlock()).getMaterial());
        GaugePair.OffsetGauge og = pair == null ? null : pair.offsetFor(ourType);
        if (og == null)
            return 0;
        // The build direction is the shape axis, negated when flipped; thirdRail = UP x dir
        TrackShape endShape = beState.getValue(TrackBlock.SHAPE);
        if (!NarrowTransitions.canTransition(endShape))
            return 0;
        Vec3 dir = endShape.getAxes().get(0);
        if (beState.getValue(DualGaugeTrackBlock.FLIPPED))
            dir = dir.scale(-1);
        Vec3 thirdRail = new Vec3(0, 1, 0).cross(dir)
            .normalize();
        Vec3 horizontalNormal = worldNormal.multiply(1, 0, 1); // drop the vertical component
        // A near-vertical normal has no horizontal direction to compare with the third rail.
        if (horizontalNormal.lengthSqr() < 1e-6)
            return 0;
        // Gives +1 or -1, or 0 if the normal is perpendicular to the third-rail direction. The
        // result is therefore plus or minus the centreline, or 0.
        double side = Math.signum(horizontalNormal.normalize()
            .dot(thirdRail));
        return side * og.centreline();
    }
}
