/*
 * Tests bogeys on dual gauge track using hand-built TrackGraph edges and anonymous bogey blocks
 * that report one fixed track type. The first test checks which gauge-and-material pairs count as
 * incompatible and which track types each gauge may pathfind over. The second lays dual, plain and
 * flipped runs in a level, builds matching graph edges, and reads a bogey's anchor z and yaw. This
 * confirms that a narrow bogey is moved onto the narrow pair, eased through a transition into
 * plain track, and swapped across a crossover.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.entity.*;
import com.simibubi.create.content.trains.graph.*;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackMaterial.TrackType;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Jobs 9 and 10: bogeys ride dual gauge and sit on their own rails. */
class BogeyTest {
    static final TrackType N = CRTrackType.NARROW_GAUGE, S = TrackType.STANDARD, W = CRTrackType.WIDE_GAUGE;
    /**
     * One style is shared by every bogey; the test blocks ignore it when reporting their track
     * type.
     */
    static final BogeyStyle STYLE = new BogeyStyle(ResourceLocation.fromNamespaceAndPath("test", "style"));

    /**
     * The block's gauge is fixed to t whatever style is passed, so each case tests exactly one
     * gauge.
     */
    static AbstractBogeyBlock<?> block(TrackType t) {
        return new AbstractBogeyBlock<Object>(BlockBehaviour.Properties.of()) {
            @Override
            public TrackType getTrackType(BogeyStyle s) { return t; }
        };
    }

    static CarriageBogey bogey(TrackType t, TrackGraph g, TrackEdge e, double lead, double trail) {
        return bogey(block(t), g, e, lead, trail);
    }

    /**
     * Both travelling points run along e from node1, at distances lead and trail. The Carriage and
     * Train constructors link the bogey into a train on g; the Train reference itself is dropped.
     */
    static CarriageBogey bogey(AbstractBogeyBlock<?> k, TrackGraph g, TrackEdge e, double lead, double trail) {
        CarriageBogey b = new CarriageBogey(k, STYLE, new TravellingPoint(e.node1, e.node2, e, lead),
            new TravellingPoint(e.node1, e.node2, e, trail));
        new Train(UUID.randomUUID(), g, List.of(new Carriage(b, null)));
        return b;
    }

    /**
     * Builds a straight four-block edge of material m and asks whether a bogey of type t, sitting
     * 2 and 1 along it, is on incompatible track.
     */
    static boolean incompatible(TrackType t, TrackMaterial m) {
        TrackGraph g = new TrackGraph();
        TrackNode a = g.addNode(Vec3.ZERO, TestHost.OVERWORLD), b = g.addNode(new Vec3(4, 0, 0), TestHost.OVERWORLD);
        g.connect(a, b, m);
        AbstractBogeyBlock<?> k = block(t);
        return k.isOnIncompatibleTrack(bogey(k, g, g.getConnectionsFrom(a).get(b), 2, 1).carriage, true);
    }

    @Test // guards AbstractBogeyBlockMixin: carried gauges ride and pathfind dual gauge, all else stays stock
    void bogeysRideAndPathfindTheGaugesAPairCarries() {
        // This is started before the material lookups below.
        Launcher.start();
        TrackMaterial sn = CDGTrackMaterials.materialFor("standard_narrow_gauge");
        TrackMaterial wsn = CDGTrackMaterials.materialFor("wide_standard_narrow_gauge");
        TrackMaterial plainN = ((TrackBlock) TestHost.plain(N, TrackShape.XO).getBlock()).getMaterial();
        // Standard-narrow carries narrow and standard but not wide. The triple material carries
        // both wide and narrow. Plain narrow track accepts only narrow.
        assertFalse(incompatible(N, sn));
        assertFalse(incompatible(S, sn));
        assertTrue(incompatible(W, sn));
        assertFalse(incompatible(W, wsn));
        assertFalse(incompatible(N, wsn));
        assertFalse(incompatible(N, plainN));
        assertTrue(incompatible(S, plainN));
        TrackType snT = GaugePair.STANDARD_NARROW.trackType, wsnT = GaugePair.WIDE_STANDARD_NARROW.trackType;
        // Narrow may also route over both pair types and wide only over the triple type. Monorail
        // is carried by neither pair, so its set is stock.
        assertEquals(Set.of(N, snT, wsnT), block(N).getValidPathfindingTypes(STYLE));
        assertEquals(Set.of(W, wsnT), block(W).getValidPathfindingTypes(STYLE));
        assertEquals(Set.of(CRTrackType.MONORAIL), block(CRTrackType.MONORAIL).getValidPathfindingTypes(STYLE));
    }

    /**
     * The nodes sit at z 0.5, so subtracting 0.5 leaves the bogey's lateral offset from the
     * track's centre line.
     */
    static double z(CarriageBogey b) {
        return b.getAnchorPosition().z - 0.5;
    }

    @Test // guards CarriageBogeyMixin + NarrowTransitions.worldOffset: a narrow bogey follows its rails through transitions and crossovers
    void narrowBogeyFollowsTheNarrowPair() {
        Level level = TestHost.level();
        TestHost.lay(level, new BlockPos(0, 0, 0), 1, 0, 12, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false));
        TestHost.lay(level, new BlockPos(12, 0, 0), 1, 0, 3, TestHost.plain(N, TrackShape.XO));
        TestHost.lay(level, new BlockPos(0, 0, 4), 1, 0, 8, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false));
        TestHost.lay(level, new BlockPos(8, 0, 4), 1, 0, 8, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, true));
        TrackGraph g = new TrackGraph();
        TrackMaterial sn = CDGTrackMaterials.materialFor("standard_narrow_gauge");
        // The edge runs from x 0.5 to 14.5: dual track covers x 0..11, and plain narrow covers x
        // 12..14 beyond the joint at x 12.
        TrackNode a = g.addNode(new Vec3(0.5, 0, 0.5), TestHost.OVERWORLD), b = g.addNode(new Vec3(14.5, 0, 0.5), TestHost.OVERWORLD);
        TrackNode c = g.addNode(new Vec3(0.5, 0, 4.5), TestHost.OVERWORLD), d = g.addNode(new Vec3(15.5, 0, 4.5), TestHost.OVERWORLD);
        g.connect(a, b, sn);
        g.connect(c, d, sn);
        TrackEdge run = g.getConnectionsFrom(a).get(b), cross = g.getConnectionsFrom(c).get(d);

        // This point is well away from the joint, so the narrow bogey sits the full 0.4375 off
        // centre while a standard bogey stays centred.
        CarriageBogey mid = bogey(N, g, run, 3, 2);
        assertEquals(0.4375, z(mid), 1e-9);
        mid.updateAngles();
        assertEquals(90f, mid.yaw);
        assertEquals(0, z(bogey(S, g, run, 3, 2)), 1e-12);

        // Lead and trail lie at world x 11.75 and 11.25, that is 0.25 and 0.75 before the joint at
        // x 12. The anchor offset is 0.4375 times the mean of the two weights.
        CarriageBogey end = bogey(N, g, run, 11.25, 10.75);
        double wl = NarrowTransitions.transitionWeight(0.25, 6), wt = NarrowTransitions.transitionWeight(0.75, 6);
        assertEquals(0.4375 * (wl + wt) / 2, z(end), 1e-9);
        end.updateAngles();
        // The yaw comes from the lateral difference between the two points over their 0.5 spacing
        // along x.
        assertEquals((float) Math.toDegrees(Math.atan2(0.5, 0.4375 * (wl - wt))), end.yaw, 1e-4f);

        // The flipped run starts at x 8. Points 7.25 and 6.75 along the edge lie 0.25 and 0.75
        // before that joint, 8.25 and 7.75 lie the same distances past it, and the 7.75/7.25 pair
        // straddles it so the two sides cancel to zero. The 4 removes the row's z.
        double cw = (NarrowTransitions.crossoverWeight(0.25, 6) + NarrowTransitions.crossoverWeight(0.75, 6)) / 2;
        assertEquals(0.4375 * cw, z(bogey(N, g, cross, 7.25, 6.75)) - 4, 1e-9);
        assertEquals(-0.4375 * cw, z(bogey(N, g, cross, 8.25, 7.75)) - 4, 1e-9);
        assertEquals(0, z(bogey(N, g, cross, 7.75, 7.25)) - 4, 1e-9);
    }
}
