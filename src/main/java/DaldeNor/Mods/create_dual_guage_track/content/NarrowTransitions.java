package DaldeNor.Mods.create_dual_guage_track.content;

import DaldeNor.Mods.create_dual_guage_track.Config;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock.NarrowEnd;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Where a run of multi-gauge track meets plain track of one of its offset gauges (PLAIN), or a run of the other
 * hand (HAND, a crossover), the offset gauges slide towards the centre over the last few blocks.
 *
 * <p>A run is a line of dual-gauge pieces of one pair, one shape and one hand, one grid step apart along the
 * shape's axis. Distances are counted in pieces from the joint, the face between a run's end piece and the block
 * beyond it.
 */
public final class NarrowTransitions {

    private NarrowTransitions() {}

    /** The straight single-axis shapes a run can have, one per line direction. */
    private static final List<TrackShape> LINES = List.of(TrackShape.XO, TrackShape.ZO, TrackShape.PD, TrackShape.ND);

    public enum Kind { HAND, PLAIN }

    /**
     * The transition reaching one block: {@code from} and {@code to} are the distances from the joint of the
     * block's faces at t = 0 and t = 1, and {@code blocks} the length the slide spreads over.
     */
    public record Transition(Kind kind, GaugePair.OffsetGauge gauge, double from, double to, int blocks) {
        /** Weight at t (0..1 along the shape's unflipped first axis): 0 at the joint, 1 at full offset. */
        public double weightAt(double t) {
            double distance = from + (to - from) * t;
            return kind == Kind.HAND ? crossoverWeight(distance, blocks) : transitionWeight(distance, blocks);
        }
    }

    /** A transition end found from one piece: how many pieces on the end piece lies, and the slide's length. */
    private record End(Kind kind, GaugePair.OffsetGauge gauge, int distance, int blocks) {}

    public static int transitionBlocks() {
        return Config.transitionBlocks;
    }

    public static boolean canTransition(TrackShape shape) {
        return LINES.contains(shape);
    }

    /** UP x build direction for a dual-gauge piece of a transitionable shape, else null. */
    public static Vec3 thirdRailSide(BlockState state) {
        if (!(state.getBlock() instanceof DualGaugeTrackBlock) || !canTransition(state.getValue(TrackBlock.SHAPE)))
            return null;
        Vec3 dir = state.getValue(TrackBlock.SHAPE).getAxes().get(0);
        if (state.getValue(DualGaugeTrackBlock.FLIPPED))
            dir = dir.scale(-1);
        return new Vec3(0, 1, 0).cross(dir).normalize();
    }

    /** The S on 0..1. */
    public static double ease(double t) {
        t = Math.max(0, Math.min(1, t));
        return t * t * (3 - 2 * t);
    }

    public static double transitionWeight(double distance, int blocks) {
        return ease(distance / blocks);
    }

    /** One side of a crossover: with the other side's negative it makes one S across both. */
    public static double crossoverWeight(double distance, int blocks) {
        return 2 * ease(0.5 + 0.5 * Math.max(0, Math.min(1, distance / blocks))) - 1;
    }

    public static NarrowEnd narrowEndFor(BlockGetter level, BlockPos pos, BlockState state) {
        if (thirdRailSide(state) == null)
            return NarrowEnd.NONE;
        End plus = end(level, pos, state, 1);
        End minus = end(level, pos, state, -1);
        if (plus == null && minus == null)
            return NarrowEnd.NONE;
        return minus == null || plus != null && plus.distance() <= minus.distance() ? NarrowEnd.POSITIVE
            : NarrowEnd.NEGATIVE;
    }

    public static Transition transitionAt(BlockGetter level, BlockPos pos, BlockState state) {
        if (thirdRailSide(state) == null || state.getValue(DualGaugeTrackBlock.NARROW_END) == NarrowEnd.NONE)
            return null;
        boolean positive = state.getValue(DualGaugeTrackBlock.NARROW_END) == NarrowEnd.POSITIVE;
        End end = end(level, pos, state, positive ? 1 : -1);
        if (end == null)
            return null;
        double near = end.distance(), far = end.distance() + 1;
        return new Transition(end.kind(), end.gauge(), positive ? far : near, positive ? near : far, end.blocks());
    }

    /** Re-sets NARROW_END along each axis of the piece at pos, as far as a change there reaches. */
    public static void refreshRun(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof TrackBlock))
            return;
        for (TrackShape line : LINES)
            if (state.getValue(TrackBlock.SHAPE).getAxes().contains(line.getAxes().get(0)))
                refreshLine(level, pos, line);
    }

    /** A block changed at pos: refresh every run that could end or start there. */
    public static void onBlockChanged(Level level, BlockPos pos) {
        for (TrackShape line : LINES)
            refreshLine(level, pos, line);
    }

    private static void refreshLine(Level level, BlockPos pos, TrackShape line) {
        BlockPos step = step(line);
        int reach = transitionBlocks();
        for (int k = -reach; k <= reach; k++) {
            BlockPos at = pos.offset(step.getX() * k, 0, step.getZ() * k);
            BlockState state = level.getBlockState(at);
            if (!(state.getBlock() instanceof DualGaugeTrackBlock) || state.getValue(TrackBlock.SHAPE) != line)
                continue;
            NarrowEnd end = narrowEndFor(level, at, state);
            // Each write runs onPlace and so refreshRun again; only a change is written.
            if (state.getValue(DualGaugeTrackBlock.NARROW_END) != end)
                level.setBlock(at, state.setValue(DualGaugeTrackBlock.NARROW_END, end), Block.UPDATE_CLIENTS);
        }
    }

    /** +1 or -1 as the curve normal points along or against the third-rail side at pos, 0 when none. */
    public static int endSide(Level level, BlockPos pos, Vec3 normal) {
        Vec3 side = thirdRailSide(level.getBlockState(pos));
        Vec3 horizontal = normal.multiply(1, 0, 1);
        if (side == null || horizontal.lengthSqr() < 1e-6)
            return 0;
        return (int) Math.signum(horizontal.normalize().dot(side));
    }

    /**
     * The world-space offset of gauge's live centreline where the point lies on a dual-gauge piece that carries it
     * as an offset gauge, scaled through the piece's transition; null elsewhere.
     */
    public static Vec3 worldOffset(Level level, TravellingPoint point, TrackGraph graph,
                                   TrackMaterial.TrackType gauge) {
        Vec3 position = point.getPosition(graph);
        // A point rides one block above the track it is on.
        BlockPos pos = BlockPos.containing(position).below();
        BlockState state = level.getBlockState(pos);
        Vec3 side = thirdRailSide(state);
        GaugePair pair = side == null ? null : GaugePair.of(((DualGaugeTrackBlock) state.getBlock()).getMaterial());
        GaugePair.OffsetGauge offset = pair == null ? null : pair.offsetFor(gauge);
        if (offset == null)
            return null;
        double weight = 1;
        Transition transition = transitionAt(level, pos, state);
        if (transition != null && (transition.kind() == Kind.HAND || transition.gauge() == offset)) {
            Vec3 axis = state.getValue(TrackBlock.SHAPE).getAxes().get(0);
            double half = axis.horizontalDistance() / 2;
            double along = position.subtract(Vec3.atBottomCenterOf(pos)).dot(axis.normalize());
            weight = transition.weightAt((Math.max(-half, Math.min(half, along)) + half) / (2 * half));
        }
        return side.scale(offset.centreline() * weight);
    }

    private static BlockPos step(TrackShape shape) {
        Vec3 axis = shape.getAxes().get(0);
        return new BlockPos((int) Math.signum(axis.x), 0, (int) Math.signum(axis.z));
    }

    private static boolean sameRun(BlockState a, BlockState b) {
        return b.getBlock() instanceof DualGaugeTrackBlock other
            && GaugePair.of(other.getMaterial()) == GaugePair.of(((DualGaugeTrackBlock) a.getBlock()).getMaterial())
            && b.getValue(TrackBlock.SHAPE) == a.getValue(TrackBlock.SHAPE)
            && b.getValue(DualGaugeTrackBlock.FLIPPED) == a.getValue(DualGaugeTrackBlock.FLIPPED);
    }

    /** The transition end of the run through pos in direction dir (+1 or -1 along the axis) within reach, or null. */
    private static End end(BlockGetter level, BlockPos pos, BlockState state, int dir) {
        int reach = transitionBlocks();
        BlockPos step = step(state.getValue(TrackBlock.SHAPE));
        int ahead = 0;
        BlockState beyond = null;
        for (int k = 1; k <= reach && beyond == null; k++) {
            BlockState next = level.getBlockState(pos.offset(step.getX() * k * dir, 0, step.getZ() * k * dir));
            if (sameRun(state, next))
                ahead = k;
            else
                beyond = next;
        }
        if (beyond == null || !(beyond.getBlock() instanceof TrackBlock track)
            || beyond.getValue(TrackBlock.SHAPE) != state.getValue(TrackBlock.SHAPE))
            return null;
        GaugePair pair = GaugePair.of(((DualGaugeTrackBlock) state.getBlock()).getMaterial());
        Kind kind;
        GaugePair.OffsetGauge gauge = null;
        if (track instanceof DualGaugeTrackBlock) {
            if (GaugePair.of(track.getMaterial()) != pair
                || beyond.getValue(DualGaugeTrackBlock.FLIPPED) == state.getValue(DualGaugeTrackBlock.FLIPPED))
                return null;
            kind = Kind.HAND;
        } else {
            gauge = pair.offsetFor(track.getMaterial().trackType);
            if (gauge == null)
                return null;
            kind = Kind.PLAIN;
        }
        // Shorter runs use what they have: count the run back from the end, up to the full length.
        int length = ahead + 1;
        for (int k = 1; length < reach; k++, length++)
            if (!sameRun(state, level.getBlockState(pos.offset(-step.getX() * k * dir, 0, -step.getZ() * k * dir))))
                break;
        return new End(kind, gauge, ahead, Math.min(reach, length));
    }
}
