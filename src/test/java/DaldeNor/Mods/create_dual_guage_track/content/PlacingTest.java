/*
 * Checks how a standard/narrow dual-gauge piece is placed by hand: by using its item on the level,
 * by computing a placement state from the player's yaw, and by merging two pieces into a crossing
 * with overlay. ctx aims a click at the top face of a block's centre, so only the yaw changes
 * between calls. forPlacement passes that click to the track block's getStateForPlacement without
 * writing anything to the level. The tests check the shape and FLIPPED that each facing gives,
 * freshness that ends at the next level tick, NARROW_END taken from a neighbouring plain narrow
 * track, and which flip bit a crossing keeps from each piece.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock.*;
import static com.simibubi.create.content.trains.track.TrackShape.*;
import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 6: placing a dual-gauge piece by hand. */
class PlacingTest {
    private static final GaugePair SN = GaugePair.STANDARD_NARROW;

    /**
     * The player holds the pair's item in the main hand and clicks the up face at the block's
     * centre, so placements made through this context can differ only by the yaw set here.
     */
    private static UseOnContext ctx(Level l, BlockPos p, float yaw) {
        Player pl = new Player(l);
        pl.setYRot(yaw);
        return new UseOnContext(l, pl, InteractionHand.MAIN_HAND, new ItemStack(CDGRegistry.item(SN.baseName).get()),
            new BlockHitResult(Vec3.atCenterOf(p), Direction.UP, p, false));
    }

    private static BlockState forPlacement(Level l, BlockPos p, float yaw) {
        return CDGRegistry.track(SN.baseName).get().getStateForPlacement(new BlockPlaceContext(ctx(l, p, yaw)));
    }

    @Test
    void itemPlacesOrientedFreshPiece() {
        Level l = TestHost.level();
        BlockPos a = new BlockPos(0, 0, 0), b = new BlockPos(0, 0, 5);
        // Yaw -90 faces east and 90 faces west: both pieces lie along x as XO, and only the one
        // placed facing west is flipped.
        CDGRegistry.item(SN.baseName).get().useOn(ctx(l, a, -90));
        CDGRegistry.item(SN.baseName).get().useOn(ctx(l, b, 90));
        BlockState s = l.getBlockState(a);
        assertEquals(XO, s.getValue(TrackBlock.SHAPE));
        assertFalse(s.getValue(FLIPPED));
        assertEquals(XO, l.getBlockState(b).getValue(TrackBlock.SHAPE));
        assertTrue(l.getBlockState(b).getValue(FLIPPED));
        // The piece stays fresh only until the level ticks once.
        assertTrue(DualGaugeTrackBlock.isFresh(l, a));
        l.tick();
        assertFalse(DualGaugeTrackBlock.isFresh(l, a));
        // A state change of the same block is not a new placement.
        l.setBlock(a, s.setValue(FLIPPED, true), 3);
        assertFalse(DualGaugeTrackBlock.isFresh(l, a));
    }

    @Test
    void flipFollowsFirstAxisAndNarrowEndIsSetBeforePlacing() {
        Level l = TestHost.level();
        // Opposite diagonal yaws give the same shape, with 45 and -135 giving ND and -45 and 135
        // giving PD, and in each pair the second yaw gives the flipped piece.
        float[] yaws = {45, -135, -45, 135};
        TrackShape[] shapes = {ND, ND, PD, PD};
        boolean[] flips = {false, true, false, true};
        for (int i = 0; i < 4; i++) {
            BlockState s = forPlacement(l, new BlockPos(0, 0, 10 * i), yaws[i]);
            assertEquals(shapes[i], s.getValue(TrackBlock.SHAPE));
            assertEquals(flips[i], s.getValue(FLIPPED), "yaw " + yaws[i]);
        }
        BlockPos p = new BlockPos(0, 0, 50), q = new BlockPos(0, 0, 60);
        // A plain narrow piece lies east of p and another west of q: facing east onto the first
        // gives NARROW_END POSITIVE, and facing west onto the second gives a flipped piece with
        // NEGATIVE.
        l.setBlock(p.relative(Direction.EAST), TestHost.plain(CRTrackType.NARROW_GAUGE, XO), 3);
        l.setBlock(q.relative(Direction.WEST), TestHost.plain(CRTrackType.NARROW_GAUGE, XO), 3);
        assertEquals(NarrowEnd.POSITIVE, forPlacement(l, p, -90).getValue(NARROW_END));
        BlockState w = forPlacement(l, q, 90);
        assertTrue(w.getValue(FLIPPED));
        assertEquals(NarrowEnd.NEGATIVE, w.getValue(NARROW_END));
        // getStateForPlacement only computes a state, so both positions are still air.
        assertTrue(l.getBlockState(p).is(Blocks.AIR) && l.getBlockState(q).is(Blocks.AIR));
    }

    @Test
    void overlayCarriesBothFlips() {
        Level l = TestHost.level();
        BlockPos p = BlockPos.ZERO;
        TrackBlock blk = (TrackBlock) CDGRegistry.track(SN.baseName).get();
        // XO over ZO forms CR_O, with FLIPPED taken from the XO piece and FLIPPED_ALT from the ZO
        // piece whichever of the two is the existing one, as the swapped call below shows.
        BlockState r = blk.overlay(l, p, TestHost.dual(SN, XO, true), TestHost.dual(SN, ZO, false));
        assertEquals(CR_O, r.getValue(TrackBlock.SHAPE));
        assertEquals(true, r.getValue(FLIPPED));
        assertEquals(false, r.getValue(FLIPPED_ALT));
        r = blk.overlay(l, p, TestHost.dual(SN, ZO, true), TestHost.dual(SN, XO, false));
        assertEquals(false, r.getValue(FLIPPED));
        assertEquals(true, r.getValue(FLIPPED_ALT));
        // For the diagonal crossing CR_D, FLIPPED follows the PD piece and FLIPPED_ALT the ND
        // piece.
        r = blk.overlay(l, p, TestHost.dual(SN, ND, true), TestHost.dual(SN, PD, false));
        assertEquals(CR_D, r.getValue(TrackBlock.SHAPE));
        assertEquals(false, r.getValue(FLIPPED));
        assertEquals(true, r.getValue(FLIPPED_ALT));
        BlockState existing = TestHost.dual(SN, XO, true);
        // Two pieces of the same shape give back the existing state object itself, so the new
        // piece's flip is dropped.
        assertSame(existing, blk.overlay(l, p, existing, TestHost.dual(SN, XO, false)));
        // A straight laid through a crossing forms nothing new: the crossing keeps both of its bits.
        BlockState crossing = TestHost.dual(SN, CR_O, true).setValue(FLIPPED_ALT, true);
        assertSame(crossing, blk.overlay(l, p, crossing, TestHost.dual(SN, XO, false)));
    }
}
