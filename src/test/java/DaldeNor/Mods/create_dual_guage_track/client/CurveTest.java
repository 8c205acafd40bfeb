/*
 * Builds an S-curve Bezier connection from A to B and places dual-gauge XO pieces at either end
 * with chosen flips. It reads back the world z of the baked poses to check the extra rails and
 * seats exposed through CDGCenterAccess. It also counts the vertices from renderBezierTurn and the
 * instances from a TrackVisual's curve. Finally it checks that a plain narrow curve's stock rail
 * poses are moved only when a dual-gauge end exists.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.access.CDGCenterAccess;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.mojang.blaze3d.vertex.PoseStack;
import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.*;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Job 16: dual-gauge curves bake, draw and instance their extra rails and seats. */
class CurveTest {
    /**
     * N is the segment count the curve is expected to bake; the checks index segments 1 through N.
     */
    static final BlockPos A = BlockPos.ZERO, B = new BlockPos(8, 0, 2);
    static final int N = 8;

    // An S-curve from A to B; the segment normal is +Z at both ends.
    static BezierConnection curve(TrackMaterial m, boolean primary) {
        Vec3 up = new Vec3(0, 1, 0);
        // The points sit at block centres (+0.5), and the end axes point toward each other, so
        // both ends run along X.
        return new BezierConnection(Couple.create(A, B), Couple.create(new Vec3(.5, 0, .5), new Vec3(8.5, 0, 2.5)),
            Couple.create(new Vec3(1, 0, 0), new Vec3(-1, 0, 0)), Couple.create(up, up), primary, false, m);
    }

    // Unflipped XO ends have their third rail at -Z, so side -1 along the +Z normal; flipped +1.
    static Level ends(GaugePair p, Boolean f0, Boolean f1) {
        Level l = TestHost.level();
        // A null flip leaves that end empty, so the curve sees a non-dual end there.
        if (f0 != null) l.setBlock(A, TestHost.dual(p, TrackShape.XO, f0), 3);
        if (f1 != null) l.setBlock(B, TestHost.dual(p, TrackShape.XO, f1), 3);
        return l;
    }

    static TrackMaterial mat(GaugePair p) {
        return ((TrackBlock) TestHost.dual(p, TrackShape.XO, false).getBlock()).getMaterial();
    }

    // World z where a baked rail pose starts, or ends.
    static double z(PoseStack.Pose p, boolean end) {
        Matrix4f m = p.pose();
        float k = m.getColumn(2, new Vector3f()).length();
        // Column 2's length is the pose's scale along its local z. Dividing by it turns the chosen
        // offset into local units before the point is transformed to world space.
        return m.transformPosition(0, 0, (1 / 32f + (end ? k / 2.2f : 0)) / k, new Vector3f()).z;
    }

    static CDGCenterAccess baked(BezierConnection bc) {
        // Cast to the access interface so the test reads the extra arrays directly from what the
        // connection baked.
        return (CDGCenterAccess) bc.getBakedSegments();
    }

    static int vertices(Level l, BezierConnection bc) {
        int[] n = {0};
        TrackRenderer.renderBezierTurn(l, bc, new PoseStack(), (x, y, z) -> { n[0]++; return null; });
        return n[0];
    }

    @Test
    void sameSideCurveBakesDrawsAndInstancesOneExtraRailAndSeat() {
        GaugePair p = GaugePair.STANDARD_NARROW;
        Level l = ends(p, true, true);
        BezierConnection bc = curve(mat(p), true);
        CDGCenterAccess acc = baked(bc);
        assertEquals(1, acc.cdg$extraRails().length);
        // Both ends are flipped the same way, so a single extra rail runs at the third-rail
        // offset, from z 0.5 at the start to z 2.5 at the end.
        assertEquals(.5 + p.thirdRail(), z(acc.cdg$extraRails()[0][1], false), 1e-4);
        assertEquals(2.5 + p.thirdRail(), z(acc.cdg$extraRails()[0][N], true), 1e-4);
        assertEquals(.5 + p.thirdRail(), acc.cdg$extraSeats()[0][1].pose().transformPosition(.5f, 0, 0, new Vector3f()).z, 1e-4);
        assertEquals(.5 + .965, z(bc.getBakedSegments().railTransforms[1].getFirst(), false), 1e-4);

        // With N = 8, the primary connection draws 4·8·5 = 160 vertices and the non-primary one
        // 4·8·3 = 96.
        assertEquals(4 * N * 5, vertices(l, bc));
        assertEquals(4 * N * 3, vertices(l, curve(mat(p), false)));

        InstancerProvider.Counting prov = new InstancerProvider.Counting();
        TrackVisual tv = new TrackVisual(new VisualizationContext(prov), (TrackBlockEntity) l.getBlockEntity(A), 0);
        TrackVisual.BezierTrackVisual v = tv.addCurve(bc);
        List<Instance> all = new ArrayList<>();
        v.collectCrumblingInstances(all::add);
        // There are three instances per segment plus two per segment for the extras, 40 in all for
        // N = 8. The provider's counts must add up to the same total.
        assertEquals(3 * N + 2 * N, all.size());
        assertEquals(all.size(), prov.counts.values().stream().mapToInt(Integer::intValue).sum());
        for (Instance i : all.subList(3 * N, all.size()))
            assertNotEquals(0, ((TransformedInstance) i).pose.m30() + ((TransformedInstance) i).pose.m32());
        // Deleting the track visual must delete every instance the curve made, extras included.
        tv.delete();
        assertTrue(all.stream().allMatch(i -> ((TransformedInstance) i).isDeleted()));
    }

    @Test
    void endSidesChooseRailsAndTheTripleRebakesItsMainRails() {
        GaugePair p = GaugePair.STANDARD_NARROW;
        GaugePair.OffsetGauge og = p.offsetGauges.getFirst();
        // c is the gauge's model centreline and w is half the gap between the third rail and the
        // shared rail, so each extra rail lies at the centreline plus or minus w.
        double c = og.modelCentreline(), w = Math.abs(p.modelThirdRail() - og.sharedRail()) / 2;
        // Opposite flips put the third rail on opposite sides at the two ends, so two extra rails
        // are baked and extraLeft tells them apart.
        ends(p, false, true);
        CDGCenterAccess acc = baked(curve(mat(p), true));
        PoseStack.Pose[][] r = acc.cdg$extraRails();
        assertEquals(2, r.length);
        assertArrayEquals(new boolean[] {true, false}, acc.cdg$extraLeft());
        // Rail 0 runs from 0.5 - c + w to 2.5 + c + w, because the centreline changes sign between
        // the unflipped start and the flipped end.
        assertEquals(.5 - c + w, z(r[0][1], false), 1e-4);
        assertEquals(2.5 + c + w, z(r[0][N], true), 1e-4);
        assertEquals(.5 - c - w, z(r[1][1], false), 1e-4);
        assertEquals(2.5 + c - w, z(r[1][N], true), 1e-4);
        // An end that is not dual gauge takes the other end's side.
        ends(p, false, null);
        r = baked(curve(mat(p), true)).cdg$extraRails();
        assertEquals(1, r.length);
        assertEquals(2.5 - p.thirdRail(), z(r[0][N], true), 1e-4);

        GaugePair t = GaugePair.WIDE_STANDARD_NARROW;
        ends(t, false, true);
        BezierConnection bc = curve(mat(t), true);
        // The wide pair bakes four extra rails for the same mixed ends, and its main rails are
        // rebaked to new z values at both ends.
        assertEquals(4, baked(bc).cdg$extraRails().length);
        assertEquals(.5 + 1.465, z(bc.getBakedSegments().railTransforms[1].getFirst(), false), 1e-4);
        assertEquals(2.5 - 1.465, z(bc.getBakedSegments().railTransforms[N].getSecond(), true), 1e-4);
    }

    @Test
    void plainNarrowCurveSlidesOntoTheDualEndsCentreline() {
        TrackMaterial narrow = ((TrackBlock) TestHost.plain(CRTrackType.NARROW_GAUGE, TrackShape.XO).getBlock()).getMaterial();
        double cl = GaugePair.STANDARD_NARROW.offsetFor(CRTrackType.NARROW_GAUGE).centreline();
        Level l = ends(GaugePair.STANDARD_NARROW, true, null);
        BezierConnection bc = curve(narrow, true);
        Couple<PoseStack.Pose>[] rt = bc.getBakedSegments().railTransforms;
        // With a flipped dual end at A, the first rail starts shifted by the narrow gauge's
        // centreline, but the last rail ends unshifted because B holds no dual piece. No extra
        // rails are baked.
        assertEquals(.5 + cl + .5275, z(rt[1].getFirst(), false), 1e-4);
        assertEquals(2.5 - .5275, z(rt[N].getSecond(), true), 1e-4);
        assertNull(baked(bc).cdg$extraRails());
        // Without a dual-gauge end the stock poses stay.
        TestHost.level();
        bc = curve(narrow, true);
        assertEquals(.5 + .965, z(bc.getBakedSegments().railTransforms[1].getFirst(), false), 1e-4);
    }
}
