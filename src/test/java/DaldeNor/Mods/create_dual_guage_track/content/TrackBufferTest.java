/*
 * Checks the buffer item, the buffer model and the buffer's client update on dual-gauge track.
 * click() uses the buffer item with a hit dz from the block's centre along z, then returns
 * whatever block stands above the track. The first test maps click offsets to narrow or standard
 * buffers on unflipped, flipped and plain track. The second reads z coordinates from BufferModel's
 * quads to see how far a narrow buffer moves sideways, including the eased shift near plain narrow
 * track. The third counts redraws on a server level and a client level.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.content.buffer.*;
import com.railwayteam.railways.content.buffer.neoforge.BufferModel;
import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

/** Job 14: buffers pick, render at and redraw for their gauge on dual-gauge track. */
class TrackBufferTest {

    /**
     * The context has no player and no item stack, so the choice rests on the track and the hit
     * point, which sits 0.1 above the track block's floor.
     */
    private static Block click(Level l, BlockPos p, double dz) {
        new TrackBufferBlockItem(new Item.Properties()).useOn(new UseOnContext(l, null, InteractionHand.MAIN_HAND, null,
            new BlockHitResult(new Vec3(p.getX() + .5, p.getY() + .1, p.getZ() + .5 + dz), Direction.UP, p, false)));
        return l.getBlockState(p.above()).getBlock();
    }

    @Test
    void useOnPicksTheBufferOfTheClickedGauge() {
        Level l = TestHost.level();
        BlockPos p = new BlockPos(0, 0, 0);
        l.setBlock(p, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false), 3);
        // On an unflipped XO piece, a click 0.4375 toward +z gets the narrow buffer.
        assertInstanceOf(NarrowTrackBufferBlock.class, click(l, p, .4375));
        // The class is compared exactly because NarrowTrackBufferBlock extends TrackBufferBlock,
        // so an instanceof check would also pass for the narrow buffer.
        assertSame(TrackBufferBlock.class, click(l, p, 0).getClass());
        // A click at the exact midpoint keeps the centred gauge; flipped track has its narrow side opposite.
        assertSame(TrackBufferBlock.class, click(l, p, .21875).getClass());
        l.setBlock(p, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, true), 3);
        assertSame(TrackBufferBlock.class, click(l, p, .4375).getClass());
        assertInstanceOf(NarrowTrackBufferBlock.class, click(l, p, -.4375));
        // On plain track only the block's gauge matters: a narrow buffer even at the centre, and a
        // standard buffer even at +0.4375.
        l.setBlock(p, TestHost.plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        assertInstanceOf(NarrowTrackBufferBlock.class, click(l, p, 0));
        l.setBlock(p, TestHost.plain(TrackMaterial.TrackType.STANDARD, TrackShape.XO), 3);
        assertSame(TrackBufferBlock.class, click(l, p, .4375).getClass());
    }

    /**
     * Builds one quad of four vertices with eight ints each. x is 0 for the first two vertices and
     * 1 for the last two, and y and z are 0.5 for all four, so index 2 (the first vertex's z)
     * shows any sideways shift.
     */
    private static int[] quad() {
        int[] v = new int[32];
        for (int i = 0; i < 4; i++) {
            v[i * 8] = Float.floatToRawIntBits(i < 2 ? 0 : 1);
            v[i * 8 + 1] = Float.floatToRawIntBits(.5f);
            v[i * 8 + 2] = Float.floatToRawIntBits(.5f);
        }
        return v;
    }

    @Test
    void bufferModelShiftsANarrowBufferOntoItsRails() {
        Level l = TestHost.level();
        BakedQuad q = new BakedQuad(quad(), -1, Direction.UP, null, true, true);
        // The wrapped model returns only q, whatever it is asked for.
        BufferModel m = new BufferModel((s, d, r) -> List.of(q));
        BlockPos p = new BlockPos(0, 0, 0), s = new BlockPos(10, 0, 0);
        l.setBlock(p, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false), 3);
        click(l, p, .4375);
        ModelData d = m.getModelData(l, p.above(), l.getBlockState(p.above()), ModelData.EMPTY);
        List<BakedQuad> out = m.getQuads(null, null, null, d, null);
        // The narrow buffer's z moves by the full 0.4375, from 0.5 to 0.9375, while x at index 16
        // (the third vertex) stays 1.
        assertEquals(.9375f, Float.intBitsToFloat(out.get(0).getVertices()[2]));
        assertEquals(1f, Float.intBitsToFloat(out.get(0).getVertices()[16]));
        // q itself is unchanged, so the shifted quads are new objects.
        assertEquals(.5f, Float.intBitsToFloat(q.getVertices()[2]));
        // The standard buffer stays centred.
        click(l, p, 0);
        d = m.getModelData(l, p.above(), l.getBlockState(p.above()), ModelData.EMPTY);
        // With no shift, the model hands back the very same quad.
        assertSame(q, m.getQuads(null, null, null, d, null).get(0));
        // Three pieces from plain narrow track: weight ease(2.5 / 6) = 325 / 864 at the piece's middle.
        TestHost.lay(l, s, 1, 0, 6, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false));
        l.setBlock(s.offset(6, 0, 0), TestHost.plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        // The centre of t is at s + 3.5 in x and plain narrow track begins at s + 6, which gives
        // the 2.5 in the weight.
        BlockPos t = s.offset(3, 0, 0);
        assertInstanceOf(NarrowTrackBufferBlock.class, click(l, t, .4375));
        d = m.getModelData(l, t.above(), l.getBlockState(t.above()), ModelData.EMPTY);
        // 325/864 equals 3t² − 2t³ at t = 5/12 (900/1728 − 250/1728), so z is 0.5 + 0.4375 ·
        // 325/864, about 0.6646.
        assertEquals(.5 + .4375 * 325 / 864, Float.intBitsToFloat(m.getQuads(null, null, null, d, null).get(0).getVertices()[2]), 1e-6);
    }

    @Test
    void clientPacketRedrawsBuffersOnDualTrackOnly() throws Exception {
        // The returned level is not used; both levels below are built directly.
        TestHost.level();
        // read is protected, so reflection calls it to make a load that is not a client packet.
        Method read = DyeableBlockEntity.class.getDeclaredMethod("read", CompoundTag.class, HolderLookup.Provider.class, boolean.class);
        read.setAccessible(true);
        BlockPos p = new BlockPos(0, 0, 0);
        TrackBufferBlockEntity be = null;
        // The same buffer on dual track gets an empty update packet, first on a server level and
        // then on a client level; only the client one redraws.
        for (boolean client : new boolean[] { false, true }) {
            Level c = new Level(TestHost.OVERWORLD, client);
            c.setBlock(p, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false), 3);
            c.setBlock(p.above(), com.railwayteam.railways.registry.CRBlocks.TRACK_BUFFER.defaultBlockState(), 3);
            be = (TrackBufferBlockEntity) c.getBlockEntity(p.above());
            be.edgePoint.setTarget(p);
            be.handleUpdateTag(new CompoundTag(), null);
            assertEquals(client ? 1 : 0, be.redraws);
        }
        // be and c now belong to the client-side level of the second pass.
        Level c = be.getLevel();
        // A read with clientPacket false leaves the count at 1.
        read.invoke(be, new CompoundTag(), null, false);
        assertEquals(1, be.redraws);
        c.setBlock(p, TestHost.plain(TrackMaterial.TrackType.STANDARD, TrackShape.XO), 3);
        // With its track now plain standard, a client packet no longer redraws the buffer.
        be.handleUpdateTag(new CompoundTag(), null);
        assertEquals(1, be.redraws);
    }
}
