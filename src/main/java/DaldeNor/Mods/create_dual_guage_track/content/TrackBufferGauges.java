package DaldeNor.Mods.create_dual_guage_track.content;

import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.content.buffer.MonoTrackBufferBlock;
import com.railwayteam.railways.content.buffer.NarrowTrackBufferBlock;
import com.railwayteam.railways.content.buffer.TrackBufferBlockEntity;
import com.railwayteam.railways.content.buffer.WideTrackBufferBlock;
import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.content.trains.track.TrackMaterial;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/// Maps a buffer block to the track gauge it represents, plus the lateral geometry of the rails
/// on dual-gauge track. Pure functions; no entity state.
public final class TrackBufferGauges {

    private TrackBufferGauges() {}

    /// The gauge each buffer represents; any other buffer is standard gauge.
    public static TrackMaterial.TrackType gaugeOf(Block buffer) {
        // These are instanceof checks, so subclasses of each buffer map to the same gauge.
        if (buffer instanceof NarrowTrackBufferBlock) return CRTrackMaterials.CRTrackType.NARROW_GAUGE;
        if (buffer instanceof WideTrackBufferBlock)   return CRTrackMaterials.CRTrackType.WIDE_GAUGE;
        if (buffer instanceof MonoTrackBufferBlock)   return CRTrackMaterials.CRTrackType.MONORAIL;
        return TrackMaterial.TrackType.STANDARD;
    }

    /// The lateral coordinate of {@code offset}'s centreline on {@code pos}, scaled through any
    /// narrow transition there.
    public static double lateral(BlockGetter level, BlockPos pos, BlockState state, GaugePair.OffsetGauge offset) {
        double value = offset.centreline();
        // Without a narrow end the centreline is returned unscaled, and the transition lookup is
        // skipped entirely.
        if (state.getValue(DualGaugeTrackBlock.NARROW_END) == DualGaugeTrackBlock.NarrowEnd.NONE) return value;
        NarrowTransitions.Transition transition = NarrowTransitions.transitionAt(level, pos, state);
        // A HAND transition scales every offset gauge; any other kind scales only the gauge it
        // belongs to. The weight is always sampled at 0.5.
        if (transition != null && (transition.kind() == NarrowTransitions.Kind.HAND || transition.gauge() == offset))
            value *= transition.weightAt(0.5);
        return value;
    }

    /// The gauge whose centreline lies closest to {@code hit} across the track; the centred gauge
    /// when the track has no third-rail side or there is no hit.
    public static TrackMaterial.TrackType gaugeAt(BlockGetter level, BlockPos pos, BlockState state, GaugePair pair, Vec3 hit) {
        Vec3 side = NarrowTransitions.thirdRailSide(state);
        if (side == null || hit == null) return pair.centredGauge;
        // Signed distance of the hit from the block centre along the third-rail side, ignoring
        // height. For example, a hit at x=10.8 on block x=10 with side (1,0,0) gives 0.3.
        double click = (hit.x - (pos.getX() + 0.5)) * side.x + (hit.z - (pos.getZ() + 0.5)) * side.z;

        TrackMaterial.TrackType best = pair.centredGauge;
        // The centred gauge sits at lateral 0. The comparison is strict, so ties keep the centred
        // gauge, or else the earlier offset gauge.
        double bestDist = Math.abs(click);
        for (GaugePair.OffsetGauge og : pair.offsetGauges) {
            double dist = Math.abs(click - lateral(level, pos, state, og));
            if (dist < bestDist) { bestDist = dist; best = og.gauge(); }
        }
        return best;
    }

    /// The lateral world-space offset at which to render a buffer flush with its linked track's
    /// rails, or {@code null} to render at the block centre.
    public static Vec3 renderShift(BlockGetter level, BlockPos bufferPos, BlockState bufferState) {
        if (!(level.getBlockEntity(bufferPos) instanceof TrackBufferBlockEntity be)) return null;
        var edge = be.edgePoint;
        if (edge == null) return null;
        if (edge.getTargetBezier() != null) return null; // bezier target: render at the block centre

        BlockPos trackPos = edge.getGlobalPosition();
        BlockState trackState = level.getBlockState(trackPos);
        if (!(trackState.getBlock() instanceof DualGaugeTrackBlock track)) return null;
        GaugePair pair = GaugePair.of(track.getMaterial());
        Vec3 side = NarrowTransitions.thirdRailSide(trackState);
        if (pair == null || side == null) return null;

        // Null when the pair has no offset for this buffer's gauge, as with a buffer of the
        // centred gauge. That buffer renders at the block centre.
        GaugePair.OffsetGauge off = pair.offsetFor(gaugeOf(bufferState.getBlock()));
        if (off == null) return null;
        double lat = lateral(level, trackPos, trackState, off);
        // Offsets below 1e-4 are treated as centred, so no negligible shift is produced.
        if (Math.abs(lat) < 1e-4) return null;
        // For example, side (0,0,1) and lat -0.2 give a shift of (0,0,-0.2).
        return side.scale(lat);
    }
}
