/*
 * Builds a small track graph where a standard/narrow dual edge runs from a to the junction j,
 * which splits into a plain wide-gauge branch and a dual branch, and checks which branch node a
 * train reaches after one tick. The test fills the node fields before bogey() and after() read
 * them. bogey() sets a bogey on the a-to-j edge. after() wraps one or two bogeys in a train, ticks
 * it once at speed 4 and returns the node its first bogey ends on. both() makes a narrow bogey
 * that may also route onto wide track.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import static org.junit.jupiter.api.Assertions.assertSame;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;

import com.google.common.collect.ImmutableSet;
import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.entity.*;
import com.simibubi.create.content.trains.graph.*;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial.TrackType;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 11: at a junction a train keeps to the ways its bogeys can ride. */
class RoutingTest {
    static final TrackType N = CRTrackType.NARROW_GAUGE, W = CRTrackType.WIDE_GAUGE;
    TrackGraph g = new TrackGraph();
    TrackNode a, j, wide, dual;

    /** A narrow bogey that may also follow plain wide track. */
    static AbstractBogeyBlock<?> both() {
        return new AbstractBogeyBlock<Object>(net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()) {
            @Override
            public TrackType getTrackType(BogeyStyle s) { return N; }

            @Override
            public Set<TrackType> getValidPathfindingTypes(BogeyStyle s) {
                // Keeps the narrow riding type but adds wide to whatever types the base class
                // allows for pathfinding.
                return ImmutableSet.<TrackType>builder().addAll(super.getValidPathfindingTypes(s)).add(W).build();
            }
        };
    }

    CarriageBogey bogey(AbstractBogeyBlock<?> k) {
        TrackEdge e = g.getConnectionsFrom(a).get(j);
        // The leading point sits at 9 and the trailing point at 8 along the 10-block edge from a
        // (x 0.5) to j (x 10.5), so a move of 4 takes both past j onto a branch.
        return new CarriageBogey(k, BogeyTest.STYLE, new TravellingPoint(a, j, e, 9), new TravellingPoint(a, j, e, 8));
    }

    TrackNode after(Level level, CarriageBogey... bogeys) {
        // A second bogey, if given, becomes the carriage's trailing bogey; any further ones are
        // ignored.
        Train t = new Train(UUID.randomUUID(), g, List.of(new Carriage(bogeys[0], bogeys.length > 1 ? bogeys[1] : null)));
        t.speed = 4;
        t.tick(level);
        // Both points of the first bogey must be on the same branch, so the returned node is the
        // branch the whole bogey took.
        assertSame(bogeys[0].trailing().node2, bogeys[0].leading().node2);
        return bogeys[0].leading().node2;
    }

    @Test // guards TrainMixin + TravellingPointMixin: Train.tick filters junction ways by the train's common gauges, and only then
    void trainsTakeTheBranchTheirBogeysRide() {
        Level level = TestHost.level();
        a = g.addNode(new Vec3(0.5, 0, 0.5), TestHost.OVERWORLD);
        j = g.addNode(new Vec3(10.5, 0, 0.5), TestHost.OVERWORLD);
        wide = g.addNode(new Vec3(20.5, 0, 0.5), TestHost.OVERWORLD);
        dual = g.addNode(new Vec3(20.5, 0, 10.5), TestHost.OVERWORLD);
        var sn = CDGTrackMaterials.materialFor("standard_narrow_gauge");
        g.connect(a, j, sn);
        g.connect(j, wide, ((TrackBlock) TestHost.plain(W, TrackShape.XO).getBlock()).getMaterial());
        g.connect(j, dual, sn);

        // A narrow-only bogey takes the dual branch and the narrow-or-wide bogey takes the wide
        // branch. Paired with a narrow-only bogey, the narrow-or-wide bogey goes dual, because
        // only the ways that every bogey shares are kept.
        assertSame(dual, after(level, bogey(BogeyTest.block(N))));
        assertSame(wide, after(level, bogey(both())));
        assertSame(dual, after(level, bogey(both()), bogey(BogeyTest.block(N))));

        CarriageBogey b = bogey(BogeyTest.block(N));
        // The train is built but never ticked, and its leading point is then moved on its own.
        new Train(UUID.randomUUID(), g, List.of(new Carriage(b, null)));
        TravellingPoint p = b.leading();
        p.travel(g, 4, p.steer(TravellingPoint.SteerDirection.NONE, new Vec3(0, 1, 0)));
        // Without a train tick the point reaches wide, so the gauge filter acts only inside
        // Train.tick.
        assertSame(wide, p.node2);
    }
}
