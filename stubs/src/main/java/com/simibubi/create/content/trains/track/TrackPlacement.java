// Stand-in for Create's TrackPlacement: lays the straight ends of a planned track connection.
package com.simibubi.create.content.trains.track;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TrackPlacement {

    public static class PlacementInfo {
        public BezierConnection curve;
        public boolean valid;
        public BlockPos pos1, pos2;
        public Vec3 axis1, axis2;
        public int end1Extent, end2Extent;
        public TrackMaterial trackMaterial;

        public PlacementInfo(TrackMaterial material) {
            this.trackMaterial = material;
        }
    }

    /**
     * Only the straight ends are laid: state1, state2 and both target positions are ignored, and
     * no curve is stored. Create's version also records the curve in the track block entities.
     */
    public static PlacementInfo placeTracks(Level level, PlacementInfo info, BlockState state1, BlockState state2,
                                            BlockPos targetPos1, BlockPos targetPos2, boolean simulate) {
        if (!simulate) {
            int extra = info.curve != null ? 1 : 0;
            lay(level, info, info.pos1, info.axis1, info.end1Extent + extra);
            lay(level, info, info.pos2, info.axis2, info.end2Extent + extra);
        }
        return info;
    }

    private static void lay(Level level, PlacementInfo info, BlockPos start, Vec3 axis, int count) {
        if (start == null || axis == null)
            return;
        TrackShape shape = axis.z == 0 ? TrackShape.XO : axis.x == 0 ? TrackShape.ZO
            : axis.x * axis.z > 0 ? TrackShape.PD : TrackShape.ND;
        TrackBlock block = info.trackMaterial.getBlock();
        BlockState placed = block.defaultBlockState().setValue(TrackBlock.SHAPE, shape);
        for (int i = 0; i < count; i++) {
            BlockPos pos = start.offset(BlockPos.containing(axis.scale(i)));
            BlockState existing = level.getBlockState(pos);
            level.setBlock(pos, existing.getBlock() instanceof TrackBlock track
                ? track.overlay(level, pos, existing, placed) : placed, 3);
        }
    }
}
