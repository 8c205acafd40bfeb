package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a curve is connected to a dual-gauge tile, sets the tile's FLIPPED
 * state from the build direction and carries it along the straight run of
 * neighbouring tiles with the same shape.
 */
@Mixin(TrackBlockEntity.class)
public abstract class TrackBlockEntityMixin {

    @Inject(method = "addConnection", at = @At("TAIL"))
    private void create_dual_guage_track$alignFlipToCurve(BezierConnection connection, CallbackInfo ci) {
        TrackBlockEntity be = (TrackBlockEntity) (Object) this;
        Level level = be.m_58904_();
        // Runs only on the server, and only once the block entity has a level.
        if (level == null || level.f_46443_) return;

        BlockState state = be.m_58900_();
        // Only dual-gauge tiles whose state carries FLIPPED are aligned.
        if (!(state.m_60734_() instanceof DualGaugeTrackBlock)
            || !state.m_61138_(DualGaugeTrackBlock.FLIPPED)) return;

        List<Vec3> axes = state.m_61143_(TrackBlock.SHAPE).getAxes();
        // A shape with no axes gives nothing to compare against.
        if (axes.isEmpty()) return;
        Vec3 axis = axes.get(0);

        // Horizontal vector from the first start to the second, with y zeroed. A purely vertical
        // offset leaves it near zero and ends here.
        Vec3 dir = connection.starts.getSecond().m_82546_(connection.starts.getFirst()).m_82542_(1, 0, 1);
        if (dir.m_82556_() < 1.0E-6) return;
        if (connection.isPrimary()) return; // only the secondary side of a connection is handled

        // Flip when the horizontal build direction runs along (dot > 0)
        // the un-flipped axis of this tile.
        boolean buildFlip = dir.m_82526_(axis) > 0;

        // If the tile the connection starts from is a dual-gauge tile too,
        // invert the result when the build direction points against that
        // tile's forward axis (its axis, reversed when it is flipped).
        boolean chainFlip = false;
        BlockState originState = level.m_8055_(connection.bePositions.getSecond());
        if (originState.m_60734_() == state.m_60734_() && originState.m_61138_(DualGaugeTrackBlock.FLIPPED)) {
            Vec3 originAxis = originState.m_61143_(TrackBlock.SHAPE).getAxes().get(0);
            // An origin tile is never walked below, so its own flip is read here to get its
            // forward direction.
            if (originState.m_61143_(DualGaugeTrackBlock.FLIPPED)) originAxis = originAxis.m_82490_(-1);
            Vec3 originForward = originAxis.m_82542_(1, 0, 1);
            // This is the reverse of dir, horizontally.
            Vec3 buildFromOrigin = connection.starts.getFirst().m_82546_(connection.starts.getSecond());
            buildFromOrigin = buildFromOrigin.m_82542_(1, 0, 1);
            chainFlip = originForward.m_82526_(buildFromOrigin) < 0;
        }

        // If both conditions hold they cancel out. For example, true ^ true leaves the tile
        // un-flipped.
        boolean flip = buildFlip ^ chainFlip;

        BlockPos pos = be.m_58899_();
        // Writes only on change. Flag 2 sends the new state to clients.
        if (state.m_61143_(DualGaugeTrackBlock.FLIPPED) != flip)
            level.m_7731_(pos, state.m_61124_(DualGaugeTrackBlock.FLIPPED, flip), 2);

        // Grid step from the axis signs. For example, axis (0.7, 0, -0.7) gives step (1, 0, -1).
        BlockPos step = new BlockPos((int) Math.signum(axis.f_82479_), 0, (int) Math.signum(axis.f_82481_));
        // An axis with no horizontal part has no run to walk.
        if (step.equals(BlockPos.f_121853_)) return;

        // Walk both ways along the axis and apply the same flip to the matching run.
        for (BlockPos dir2 : new BlockPos[]{step, new BlockPos(-step.m_123341_(), 0, -step.m_123343_())}) {
            BlockPos p = pos;
            // Each direction is capped at 512 tiles.
            for (int i = 0; i < 512; i++) {
                p = p.m_121955_(dir2);
                BlockState nb = level.m_8055_(p);
                // The run ends at the first tile of another block, with no FLIPPED, or with a
                // different shape.
                if (nb.m_60734_() != state.m_60734_() || !nb.m_61138_(DualGaugeTrackBlock.FLIPPED)
                    || nb.m_61143_(TrackBlock.SHAPE) != state.m_61143_(TrackBlock.SHAPE)) break;
                if (nb.m_61143_(DualGaugeTrackBlock.FLIPPED) != flip)
                    level.m_7731_(p, nb.m_61124_(DualGaugeTrackBlock.FLIPPED, flip), 2);
            }
        }
    }
}
