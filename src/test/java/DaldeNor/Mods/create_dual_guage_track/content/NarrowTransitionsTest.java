/*
 * Lays dual-gauge runs next to plain or opposite-hand track and reads each piece's NARROW_END
 * together with the Transition computed for it. The tests cover a long run into plain narrow
 * track, neighbours that do not end a run, a short run between two plain pieces, a crossover
 * between hands, and the thirdRailSide and endSide helpers. In weightAt, 0 is a piece's west edge
 * and 1 its east edge along x. A weight is 0 at the joint and reaches 1 once the distance from the
 * joint equals the transition length.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static DaldeNor.Mods.create_dual_guage_track.TestHost.dual;
import static DaldeNor.Mods.create_dual_guage_track.TestHost.lay;
import static DaldeNor.Mods.create_dual_guage_track.TestHost.plain;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock.NarrowEnd;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 8: transitions and crossovers form, and refresh, as track is laid and removed. */
class NarrowTransitionsTest {
    private static final GaugePair DUAL = GaugePair.STANDARD_NARROW;

    /**
     * Reads the NARROW_END of the piece at x on the row z 0.
     */
    private static NarrowEnd end(Level level, int x) {
        return level.getBlockState(new BlockPos(x, 0, 0)).getValue(DualGaugeTrackBlock.NARROW_END);
    }

    /**
     * Computes the transition from the state currently in the level at x.
     */
    private static NarrowTransitions.Transition at(Level level, int x) {
        BlockPos pos = new BlockPos(x, 0, 0);
        return NarrowTransitions.transitionAt(level, pos, level.getBlockState(pos));
    }

    @Test
    void runLaidIntoPlainNarrowTrackSlidesItsNarrowPairToTheJoint() {
        Level level = TestHost.level();
        // The expectations scale with the configured transition length n rather than a fixed
        // count.
        int n = NarrowTransitions.transitionBlocks();
        lay(level, BlockPos.ZERO, 1, 0, 10, dual(DUAL, TrackShape.XO, false));
        lay(level, new BlockPos(10, 0, 0), 1, 0, 2, plain(CRTrackType.NARROW_GAUGE, TrackShape.XO));
        // Only the last n pieces before the joint at x 10 are marked POSITIVE; the piece at x = 10
        // - n is the first of them.
        for (int x = 0; x < 10; x++)
            assertEquals(x >= 10 - n ? NarrowEnd.POSITIVE : NarrowEnd.NONE, end(level, x), "x=" + x);
        NarrowTransitions.Transition last = at(level, 9);
        assertEquals(NarrowTransitions.Kind.PLAIN, last.kind());
        // The sliding gauge is the pair's own offset entry for narrow gauge.
        assertSame(DUAL.offsetFor(CRTrackType.NARROW_GAUGE), last.gauge());
        // The weight is 0 at the east edge touching plain track, transitionWeight(1, n) one block
        // back, and 1 at the west edge of the piece n blocks from the joint.
        assertEquals(0, last.weightAt(1), 1e-9);
        assertEquals(NarrowTransitions.transitionWeight(1, n), last.weightAt(0), 1e-9);
        assertEquals(1, at(level, 10 - n).weightAt(0), 1e-9);
        // Taking the plain track up again ends the transition.
        level.setBlock(new BlockPos(10, 0, 0), Blocks.AIR.defaultBlockState(), 3);
        for (int x = 0; x < 10; x++)
            assertEquals(NarrowEnd.NONE, end(level, x));
    }

    @Test
    void onlyAnOffsetGaugeOfTheSameShapeEndsARun() {
        Level level = TestHost.level();
        lay(level, BlockPos.ZERO, 1, 0, 3, dual(DUAL, TrackShape.XO, false));
        // Plain standard track is not an offset gauge of this pair, and the plain narrow piece has
        // a different shape (ZO), so neither ends the run.
        level.setBlock(new BlockPos(3, 0, 0), plain(TrackMaterial.TrackType.STANDARD, TrackShape.XO), 3);
        level.setBlock(new BlockPos(-1, 0, 0), plain(CRTrackType.NARROW_GAUGE, TrackShape.ZO), 3);
        assertEquals(NarrowEnd.NONE, end(level, 0));
        assertEquals(NarrowEnd.NONE, end(level, 2));
        // Triple gauge meeting plain standard: the standard pair slides.
        lay(level, new BlockPos(0, 0, 5), 1, 0, 3, dual(GaugePair.WIDE_STANDARD_NARROW, TrackShape.XO, false));
        level.setBlock(new BlockPos(3, 0, 5), plain(TrackMaterial.TrackType.STANDARD, TrackShape.XO), 3);
        BlockPos p = new BlockPos(2, 0, 5);
        assertSame(GaugePair.WIDE_STANDARD_NARROW.offsetFor(TrackMaterial.TrackType.STANDARD),
            NarrowTransitions.transitionAt(level, p, level.getBlockState(p)).gauge());
    }

    @Test
    void shortRunTakesTheNearerEndAndUsesWhatItHas() {
        Level level = TestHost.level();
        // This four-piece run has plain narrow track at both ends, and each piece takes the nearer
        // one: x 1 and 2 face west (NEGATIVE), x 3 and 4 face east (POSITIVE).
        level.setBlock(BlockPos.ZERO, plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        lay(level, new BlockPos(1, 0, 0), 1, 0, 4, dual(DUAL, TrackShape.XO, false));
        level.setBlock(new BlockPos(5, 0, 0), plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        assertEquals(NarrowEnd.NEGATIVE, end(level, 1));
        assertEquals(NarrowEnd.NEGATIVE, end(level, 2));
        assertEquals(NarrowEnd.POSITIVE, end(level, 3));
        assertEquals(NarrowEnd.POSITIVE, end(level, 4));
        NarrowTransitions.Transition first = at(level, 1);
        // The transition spans the four pieces the run has, so weights here use 4 rather than n.
        assertEquals(4, first.blocks());
        // The west edge of x 1 meets the plain piece at x 0, so its weight is 0 there.
        assertEquals(0, first.weightAt(0), 1e-9);
        assertEquals(NarrowTransitions.transitionWeight(1, 4), first.weightAt(1), 1e-9);
        // A state not yet in the level (placement) finds its end too.
        assertEquals(NarrowEnd.NEGATIVE, NarrowTransitions.narrowEndFor(level, new BlockPos(1, 0, 0),
            dual(DUAL, TrackShape.XO, false)));
    }

    @Test
    void runsOfOppositeHandMeetInACrossover() {
        Level level = TestHost.level();
        int n = NarrowTransitions.transitionBlocks();
        // Unflipped track covers x 0..7 and flipped track x 8..15. The n pieces on each side of
        // the joint at x 8 are marked, POSITIVE to the west and NEGATIVE to the east.
        lay(level, BlockPos.ZERO, 1, 0, 8, dual(DUAL, TrackShape.XO, false));
        lay(level, new BlockPos(8, 0, 0), 1, 0, 8, dual(DUAL, TrackShape.XO, true));
        for (int x = 0; x < 16; x++)
            assertEquals(x < 8 - n || x >= 8 + n ? NarrowEnd.NONE : x < 8 ? NarrowEnd.POSITIVE : NarrowEnd.NEGATIVE,
                end(level, x), "x=" + x);
        NarrowTransitions.Transition west = at(level, 7), east = at(level, 8);
        // A crossover between hands names no sliding gauge.
        assertEquals(NarrowTransitions.Kind.HAND, west.kind());
        assertNull(west.gauge());
        // Both weights are 0 at the joint, and one block away they are equal on either side, so
        // the shifted rails line up across it.
        assertEquals(0, west.weightAt(1), 1e-9);
        assertEquals(0, east.weightAt(0), 1e-9);
        assertEquals(west.weightAt(0), east.weightAt(1), 1e-9);
        // crossoverWeight reaches 1 at n, and transitionWeight stays at 1 past n, as at n + 3.
        assertEquals(1, NarrowTransitions.crossoverWeight(n, n), 1e-9);
        assertEquals(1, NarrowTransitions.transitionWeight(n + 3, n), 1e-9);
    }

    @Test
    void thirdRailSideAndCurveEndSideFollowTheHand() {
        Level level = TestHost.level();
        // The third rail lies at -z on unflipped XO, at +z on flipped XO and at +x on unflipped
        // ZO. A crossing and plain track give null.
        assertEquals(new Vec3(0, 0, -1), NarrowTransitions.thirdRailSide(dual(DUAL, TrackShape.XO, false)));
        assertEquals(new Vec3(0, 0, 1), NarrowTransitions.thirdRailSide(dual(DUAL, TrackShape.XO, true)));
        assertEquals(new Vec3(1, 0, 0), NarrowTransitions.thirdRailSide(dual(DUAL, TrackShape.ZO, false)));
        assertNull(NarrowTransitions.thirdRailSide(dual(DUAL, TrackShape.CR_O, false)));
        assertNull(NarrowTransitions.thirdRailSide(plain(CRTrackType.NARROW_GAUGE, TrackShape.XO)));
        level.setBlock(BlockPos.ZERO, dual(DUAL, TrackShape.XO, false), 3);
        // A direction toward the -z third-rail side gives 1 even with a vertical part, the
        // opposite side gives -1, and a purely vertical direction gives 0. A position with no
        // track, such as x 5, also gives 0.
        assertEquals(1, NarrowTransitions.endSide(level, BlockPos.ZERO, new Vec3(0, 0.5, -1)));
        assertEquals(-1, NarrowTransitions.endSide(level, BlockPos.ZERO, new Vec3(0, 0, 1)));
        assertEquals(0, NarrowTransitions.endSide(level, BlockPos.ZERO, new Vec3(0, 1, 0)));
        assertEquals(0, NarrowTransitions.endSide(level, new BlockPos(5, 0, 0), new Vec3(0, 0, 1)));
    }
}
