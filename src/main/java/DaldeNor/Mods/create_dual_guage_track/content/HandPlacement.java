/*
 * Sets the FLIPPED bit on newly placed dual-gauge track along each end of a new connection, so
 * that its orientation follows the direction the track was laid. applyDirection walks from one or
 * both ends. lay visits each block along the step and changes only dual-gauge pieces that have a
 * third-rail side and were placed in the current game tick. flipFor decides the bit from the sign
 * of a horizontal dot product.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackShape;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class HandPlacement {

    private HandPlacement() {}

    /**
     * True when the given direction points against the shape's first axis
     * in the horizontal plane.
     */
    public static boolean flipFor(BlockState trackState, Vec3 normal) {
        // The shape must have at least one axis, because get(0) on an empty list throws.
        Vec3 axis = trackState.getValue(TrackBlock.SHAPE).getAxes().get(0);
        // Y is ignored; for example, axis (1,0,0) and normal (-1,0,0.5) give -1, so the result is
        // true.
        return normal.x * axis.x + normal.z * axis.z < 0;
    }

    public static void applyDirection(Level level, BlockPos connectedPos, Vec3 connectedIntoNew,
                                      int castDistance1, BlockPos newPos, Vec3 newIntoConnected,
                                      int castDistance2, boolean curved) {
        // With a curve, each end is laid one step further, as the placement lays it.
        int extra = curved ? 1 : 0;
        // The connected end is judged against its own step direction.
        lay(level, connectedPos, connectedIntoNew, castDistance1 + extra, connectedIntoNew);
        // With a null direction only the connected end is laid; the new end's normal is negated.
        if (newIntoConnected != null)
            lay(level, newPos, newIntoConnected, castDistance2 + extra, newIntoConnected.scale(-1));
    }

    private static void lay(Level level, BlockPos base, Vec3 step, int distance, Vec3 normal) {
        if (base == null || step == null) return;
        for (int i = 0; i < distance; i++) {
            // The walk starts at i = 0, so the base block itself is included; a step of (0,0,1)
            // with distance 3 visits base, base+z and base+2z.
            BlockPos at = base.offset(BlockPos.containing(step.scale(i)));
            BlockState state = level.getBlockState(at);
            if (!(state.getBlock() instanceof DualGaugeTrackBlock) || NarrowTransitions.thirdRailSide(state) == null)
                continue;
            // Track not placed this tick keeps its orientation.
            if (!DualGaugeTrackBlock.isFresh(level, at))
                continue;

            boolean wanted = flipFor(state, normal);
            // UPDATE_CLIENTS sends the change to clients without neighbour updates.
            if (state.getValue(DualGaugeTrackBlock.FLIPPED) != wanted)
                level.setBlock(at, state.setValue(DualGaugeTrackBlock.FLIPPED, wanted), Block.UPDATE_CLIENTS);
        }
    }
}
