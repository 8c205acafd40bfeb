/*
 * Runs Create's TrackPlacement.placeTracks with the dual-gauge base material and checks the
 * FLIPPED value of every piece in range. In a straight run laid between existing pieces, a piece
 * that was already there keeps its hand, and so does a piece that turned into a crossing, while
 * new pieces are set. A second one-ended run over partly filled ground leaves the existing pieces
 * alone. A curve orients its end pieces and one further piece beyond each, and a second placement
 * with the final flag true changes nothing.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static com.simibubi.create.content.trains.track.TrackShape.*;
import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackPlacement;
import com.simibubi.create.content.trains.track.TrackPlacement.PlacementInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 7: Create's placement lays dual-gauge track and the mixin orients the fresh pieces. */
class LayingTest {
    /**
     * pos2 and axis2 may be null for a one-ended run, as in the second placement of the first
     * test.
     */
    private static PlacementInfo info(BlockPos p1, Vec3 a1, int e1, BlockPos p2, Vec3 a2, int e2, boolean curve) {
        PlacementInfo i = new PlacementInfo(CDGTrackMaterials.BASE_MATERIAL);
        i.pos1 = p1; i.axis1 = a1; i.end1Extent = e1; i.pos2 = p2; i.axis2 = a2; i.end2Extent = e2;
        i.curve = curve ? new BezierConnection(null, null, null, null, true, false, CDGTrackMaterials.BASE_MATERIAL) : null;
        return i;
    }

    /**
     * Each listed position must hold a dual-gauge block with the matching FLIPPED value; the
     * position appears in the failure message.
     */
    private static void assertFlips(Level l, int[][] xz, boolean... f) {
        for (int i = 0; i < xz.length; i++) {
            BlockPos p = new BlockPos(xz[i][0], 0, xz[i][1]);
            assertTrue(l.getBlockState(p).getBlock() instanceof DualGaugeTrackBlock, p.toString());
            assertEquals(f[i], l.getBlockState(p).getValue(DualGaugeTrackBlock.FLIPPED), p.toString());
        }
    }

    @Test
    void straightEndsFlipFreshPiecesOnly() {
        Level l = TestHost.level();
        // These are pre-existing pieces: an unflipped XO at x 9 and a flipped ZO at x 1, which
        // lies across the coming run.
        l.setBlock(new BlockPos(9, 0, 0), TestHost.dual(GaugePair.STANDARD_NARROW, XO, false), 3);
        l.setBlock(new BlockPos(1, 0, 0), TestHost.dual(GaugePair.STANDARD_NARROW, ZO, true), 3);
        l.tick();
        // A straight run from x 10 heading -x to x 0 heading +x, with extent 3 at each end.
        TrackPlacement.placeTracks(l, info(new BlockPos(10, 0, 0), new Vec3(-1, 0, 0), 3,
            BlockPos.ZERO, new Vec3(1, 0, 0), 3, false), null, null, null, null, false);
        // Crossed by the run, the ZO piece becomes a crossing. Its flipped hand now shows in
        // FLIPPED_ALT, while FLIPPED reads false in the check below.
        assertEquals(CR_O, l.getBlockState(new BlockPos(1, 0, 0)).getValue(TrackBlock.SHAPE));
        assertTrue(l.getBlockState(new BlockPos(1, 0, 0)).getValue(DualGaugeTrackBlock.FLIPPED_ALT));
        // 9 existed before, 1 became a crossing: neither is turned.
        assertFlips(l, new int[][] {{10, 0}, {9, 0}, {8, 0}, {0, 0}, {1, 0}, {2, 0}},
            true, false, true, true, false, true);
        // A later run the other way over 8..12: the pieces already there keep their hand.
        l.tick();
        // One end only, from x 8 heading +x with extent 5, covering x 8..12. Pieces 8, 9 and 10
        // keep true, false, true, and the new pieces at 11 and 12 come out false.
        TrackPlacement.placeTracks(l, info(new BlockPos(8, 0, 0), new Vec3(1, 0, 0), 5, null, null, 0, false),
            null, null, null, null, false);
        assertFlips(l, new int[][] {{8, 0}, {9, 0}, {10, 0}, {11, 0}, {12, 0}}, true, false, true, false, false);
    }

    @Test
    void curveCastsOneFurtherAndSimulateOrientsNothing() {
        Level l = TestHost.level();
        // A curve from the origin heading (-1, 0, -1) to x 10 heading (1, 0, -1), with extent 1 at
        // each end.
        TrackPlacement.placeTracks(l, info(BlockPos.ZERO, new Vec3(-1, 0, -1), 1,
            new BlockPos(10, 0, 0), new Vec3(1, 0, -1), 1, true), null, null, null, null, false);
        int[][] xz = {{0, 0}, {-1, -1}, {10, 0}, {11, -1}};
        assertEquals(PD, l.getBlockState(BlockPos.ZERO).getValue(TrackBlock.SHAPE));
        assertEquals(ND, l.getBlockState(new BlockPos(10, 0, 0)).getValue(TrackBlock.SHAPE));
        assertFlips(l, xz, true, true, false, false);
        // The same ends with the axes reversed and the final flag set to true; the flips are left
        // as they were.
        TrackPlacement.placeTracks(l, info(BlockPos.ZERO, new Vec3(1, 0, 1), 1,
            new BlockPos(10, 0, 0), new Vec3(-1, 0, 1), 1, true), null, null, null, null, true);
        assertFlips(l, xz, true, true, false, false);
    }
}
