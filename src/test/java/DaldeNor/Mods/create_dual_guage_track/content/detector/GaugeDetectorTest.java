/*
 * Follows a gauge detector from its item to its removal, on a standard/narrow dual piece at TRACK
 * with the detector at DET, three blocks south. Each call to train() builds a fresh 40-block
 * straight graph centred on TRACK, carrying one carriage whose bogeys have the given track types.
 * pass() runs such a train over TRACK and off again, returns the signal seen while it was there,
 * and leaves its tooltip in seen. The test checks the chosen target and gauge, the signals for
 * standard, narrow and mixed trains under both gauge settings, the marker the renderer draws, and
 * that breaking the detector removes its observer.
 */
package DaldeNor.Mods.create_dual_guage_track.content.detector;

import static org.junit.jupiter.api.Assertions.assertEquals;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.mojang.blaze3d.vertex.PoseStack;
import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.Create;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.graph.TrackNode;
import com.simibubi.create.content.trains.track.TrackMaterial.TrackType;
import com.simibubi.create.content.trains.track.TrackShape;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Job 12: the gauge detector from its item, through ticks and trains, to its goggles and renderer. */
class GaugeDetectorTest {
    static final BlockPos TRACK = new BlockPos(40, 64, 40), DET = TRACK.offset(0, 0, 3);
    /**
     * Tooltip lines from the last pass, joined with "|".
     */
    static String seen;

    static final class Bogey extends AbstractBogeyBlock<Object> {
        final TrackType t;
        Bogey(TrackType t) { super(BlockBehaviour.Properties.of()); this.t = t; }
        /**
         * Rides only the type given, whatever the style.
         */
        @Override public TrackType getTrackType(BogeyStyle s) { return t; }
    }

    static UseOnContext use(Level lv, ItemStack st, BlockPos p) {
        return new UseOnContext(lv, null, InteractionHand.MAIN_HAND, st, new BlockHitResult(Vec3.atCenterOf(p), Direction.UP, p, false));
    }

    /**
     * Points 22 and 18 along the 40-block edge put the leading point 2 blocks past TRACK's centre
     * and the trailing point 2 blocks before it, so the bogey stands over TRACK.
     */
    static CarriageBogey bogey(TrackGraph g, TrackNode a, TrackNode b, TrackType t) {
        TrackEdge e = g.getConnectionsFrom(a).get(b);
        return new CarriageBogey(new Bogey(t), new BogeyStyle(ResourceLocation.fromNamespaceAndPath("test", "s")),
            new TravellingPoint(a, b, e, 22), new TravellingPoint(a, b, e, 18));
    }

    static Train train(TrackType... ts) {
        TrackGraph g = new TrackGraph();
        TrackNode a = g.addNode(Vec3.atCenterOf(TRACK).add(-20, 0, 0), TestHost.OVERWORLD), b = g.addNode(Vec3.atCenterOf(TRACK).add(20, 0, 0), TestHost.OVERWORLD);
        g.connect(a, b, CDGTrackMaterials.BASE_MATERIAL);
        // A second type, if given, becomes the carriage's trailing bogey.
        return new Train(UUID.randomUUID(), g, List.of(new Carriage(bogey(g, a, b, ts[0]), ts.length > 1 ? bogey(g, a, b, ts[1]) : null)));
    }

    static int pass(Level lv, GaugeDetectorBlockEntity be, Train t) {
        // Only trains in this map reach the detector, as the unregistered train in the test shows
        // by giving no signal; removing the train at the end keeps it out of later passes.
        Create.RAILWAYS.trains.put(t.id, t);
        // A level tick, a train tick at the train's starting speed and another level tick come
        // before the signal is read, and that signal must be 15 exactly when POWERED is set.
        lv.tick();
        t.tick(lv);
        lv.tick();
        int s = lv.getSignal(DET, Direction.NORTH);
        assertEquals(s == 15, lv.getBlockState(DET).getValue(GaugeDetectorBlock.POWERED));
        List<Component> lines = new ArrayList<>();
        be.addToGoggleTooltip(lines, false);
        seen = String.join("|", lines.stream().map(Component::getString).toList());
        // At speed 15, one train tick and one level tick carry the train off TRACK, and the
        // detector must then be unpowered with a signal of 0.
        t.speed = 15;
        t.tick(lv);
        lv.tick();
        assertEquals(false, lv.getBlockState(DET).getValue(GaugeDetectorBlock.POWERED));
        assertEquals(0, lv.getSignal(DET, Direction.NORTH));
        Create.RAILWAYS.trains.remove(t.id);
        return s;
    }

    @Test
    void placedFromItemPowersForTheChosenGaugeAndDrawsItsMarker() {
        Level lv = TestHost.level();
        lv.setBlock(TRACK, TestHost.dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false), 3);
        ItemStack st = new ItemStack(CDGRegistry.GAUGE_DETECTOR_ITEM.get());
        // The first use, on the track, picks the target; the second, on DET, places the detector
        // there and links it to TRACK.
        assertEquals(InteractionResult.SUCCESS, st.getItem().useOn(use(lv, st, TRACK)));
        assertEquals(InteractionResult.SUCCESS, st.getItem().useOn(use(lv, st, DET)));
        GaugeDetectorBlockEntity be = (GaugeDetectorBlockEntity) lv.getBlockEntity(DET);
        assertEquals(TRACK, be.edgePoint.getGlobalPosition());
        // On this dual piece the detector starts out watching the standard gauge.
        assertEquals(DetectedGauge.STANDARD, be.getGauge());

        // While the detector watches standard, a narrow-only train gives 0 and a standard train
        // gives 15, and the tooltip names the gauge and whether a matching train is passing.
        assertEquals(0, pass(lv, be, train(CRTrackType.NARROW_GAUGE)));
        assertEquals("    Gauge Detector:|    Detecting trains with a bogey of|     Standard Gauge|    No matching train", seen);
        assertEquals(15, pass(lv, be, train(TrackType.STANDARD)));
        assertEquals("    Gauge Detector:|    Detecting trains with a bogey of|     Standard Gauge|    A matching train is passing", seen);
        // A standard train that is ticked but never registered gives no signal; the fast tick
        // afterwards moves it away.
        Train gone = train(TrackType.STANDARD);
        lv.tick();
        gone.tick(lv);
        lv.tick();
        assertEquals(0, lv.getSignal(DET, Direction.NORTH));
        gone.speed = 15;
        gone.tick(lv);

        // The scroll value holds the DetectedGauge ordinal. Once NARROW is chosen, a train matches
        // if any of its bogeys is narrow, as the mixed standard-and-narrow train shows.
        be.getBehaviour(ScrollValueBehaviour.TYPE).setValue(DetectedGauge.NARROW.ordinal());
        assertEquals(15, pass(lv, be, train(CRTrackType.NARROW_GAUGE)));
        assertEquals(0, pass(lv, be, train(TrackType.STANDARD)));
        assertEquals(15, pass(lv, be, train(TrackType.STANDARD, CRTrackType.NARROW_GAUGE)));

        @SuppressWarnings("unchecked")
        BlockEntityRendererProvider<GaugeDetectorBlockEntity> p = (BlockEntityRendererProvider<GaugeDetectorBlockEntity>)
            Launcher.renderers().get(CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.get());
        List<Vector3f> vs = new ArrayList<>();
        var r = p.create(new BlockEntityRendererProvider.Context());
        // The buffer source records every vertex. The single marker vertex sits at TRACK's centre
        // in x and z relative to DET's block origin (x 0.5, z -3 + 0.5 = -2.5) and 0.1 up.
        r.render(be, 0, new PoseStack(), type -> (x, y, z) -> { vs.add(new Vector3f(x, y, z)); return null; }, 0, 0);
        assertEquals(List.of(new Vector3f(0.5f, 0.1f, -2.5f)), vs);
        // Once the track is air the renderer adds nothing, so the list keeps its single vertex.
        lv.setBlock(TRACK, Blocks.AIR.defaultBlockState(), 3);
        r.render(be, 0, new PoseStack(), type -> (x, y, z) -> { vs.add(new Vector3f(x, y, z)); return null; }, 0, 0);
        assertEquals(1, vs.size());

        // Breaking the detector takes its observer off the track.
        assertEquals(1, Create.RAILWAYS.points.values().stream().filter(o -> TRACK.equals(o.position)).count());
        lv.setBlock(DET, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(0, Create.RAILWAYS.points.values().stream().filter(o -> TRACK.equals(o.position)).count());
    }
}
