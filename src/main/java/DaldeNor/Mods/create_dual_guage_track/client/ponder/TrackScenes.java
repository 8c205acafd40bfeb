/*
 * Scripts the ponder scenes for dual- and triple-gauge track: which side the off-centre gauges run
 * on, how a run meets plain track, and which bogeys can ride each track. Each public scene method
 * appends a timed sequence to the builder. It reveals schematic blocks, pauses with idle calls and
 * draws text and overlay shapes, so the order of calls is the order the viewer sees. Lateral
 * positions come from offsetZ, which builds a straight block state with a given FLIPPED value and
 * asks NarrowTransitions which side its third rail is on. band turns those offsets into outline
 * boxes, and path turns them into polylines. No mutable state is shared; the only field is a
 * constant cap on transition length.
 */
package DaldeNor.Mods.create_dual_guage_track.client.ponder;

import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import java.util.function.DoubleUnaryOperator;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The ponder scenes for dual-gauge track, with all of the scene logic and the
 * generic scene-building helpers.
 *
 * <p>Each scene is told which {@link GaugePair} it is about, and which side each
 * gauge runs on is worked out from the blocks themselves: each dual-gauge block's
 * own {@link DualGaugeTrackBlock#FLIPPED} state gives the side, and the pair gives
 * the widths.</p>
 *
 * <p>Colours follow track gauge throughout: standard gauge is green, narrow is
 * blue, wide is white. Red marks a bogey that has nothing to ride.</p>
 */
public final class TrackScenes {

    /** The longest transition a scene draws. */
    private static final int STRUCTURE_TRANSITION_BLOCKS = 6;

    /**
     * Only static scene methods and helpers live here, so the private constructor blocks
     * instantiation.
     */
    private TrackScenes() {}

    // -------- intro: which side builds it -------------------------------

    public static void dualHands(SceneBuilder scene, SceneBuildingUtil util) {
        // Passes the standard-and-narrow pair and its scene id to hands, with the nine captions in
        // the order hands shows them.
        hands(scene, util, GaugePair.STANDARD_NARROW, "dual_gauge_hands",
                "Which Side the Narrow Gauge Runs",
                "Standard & narrow dual gauge track carries two gauges on three rails",
                "Standard gauge rides centred, on the two outer rails",
                "Narrow gauge shares one outer rail with it and runs on the third rail, so it sits off to one side",
                "Laid track puts the narrow gauge on your right, looking the way you lay it",
                "Lay it the other way and the narrow gauge sits on the other side",
                "Where two runs meet with it on opposite sides, a crossover forms by itself",
                "The outer rails carry straight on, while the narrow pair swings across in one smooth S",
                "Trains of both gauges run straight through it");
    }

    /**
     * Same script as dualHands, but for the wide-standard-narrow pair, where two gauges sit
     * off-centre instead of one.
     */
    public static void tripleHands(SceneBuilder scene, SceneBuildingUtil util) {
        hands(scene, util, GaugePair.WIDE_STANDARD_NARROW, "triple_gauge_hands",
                "Which Side the Gauges Run",
                "Wide, standard & narrow triple gauge track carries three gauges on three rails",
                "Wide gauge rides centred, on the two outer rails",
                "Narrow and standard gauge each share one outer rail, and both run on the third rail between them",
                "Laid track puts the narrow gauge on your right and standard on your left, looking the way you lay it",
                "Lay it the other way and the two swap sides",
                "Where two runs meet with them on opposite sides, a crossover forms by itself",
                "The outer rails carry straight on, while the narrow and standard pairs swing across in one smooth S",
                "Trains of all three gauges run straight through it");
    }

    /**
     * Shows row z=4 laid eastward, outlines its centred and offset gauges, then row z=10 laid
     * westward with flipped offsets. It hides both rows, reveals the crossover row z=7 and traces
     * each offset pair swinging across the joint at x=8. The caption strings are used strictly in
     * parameter order, so callers must pass them in that sequence.
     */
    private static void hands(SceneBuilder scene, SceneBuildingUtil util, GaugePair pair,
                              String id, String title, String description,
                              String outer, String shared, String laidRight, String laidLeft,
                              String crossover, String swing, String throughTrack) {
        scene.title(id, title);
        // A 15-block plate gives rows x=0..14, which is why the default band spans 0 to 15.
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(.5f);
        scene.showBasePlate();
        scene.idle(10);

        ItemStack track = new ItemStack(CDGRegistry.item(pair.baseName).get());
        // The click hint sits on the west end of row 4 because the row then appears from x=0 to
        // 14, the direction this run is laid.
        scene.overlay().showControls(util.vector().topOf(0, 0, 4), Pointing.DOWN, 30).rightClick().withItem(track);
        scene.idle(10);
        showRow(scene, util, 4, 0, 14);
        scene.idle(10);
        scene.overlay().showText(70).pointAt(util.vector().topOf(7, 0, 4)).placeNearTarget().text(description);
        scene.idle(80);

        // Only the first offset gauge places the captions. pair.offsetGauges must not be empty,
        // since getFirst throws on an empty list.
        GaugePair.OffsetGauge first = pair.offsetGauges.getFirst();
        // A dZ of 0 centres the box on the row, covering the centred gauge's two outer rails.
        AABB centred = band(4, 0, pair.centredHalfGauge);
        scene.overlay().chaseBoundingBoxOutline(colour(pair.centredGauge), centred, centred, 80);
        // The caption points at the -Z edge of the centred band, which is the row centre minus the
        // centred half gauge.
        scene.overlay().showText(70).colored(colour(pair.centredGauge))
                .pointAt(new Vec3(4.5, 1.1, 4.5 - pair.centredHalfGauge)).placeNearTarget().text(outer);
        scene.idle(80);

        // flipped=false matches row 4, which the caption says is laid eastward.
        outlineOffsetPairs(scene, pair, 4, false, 90);
        scene.overlay().showText(80).colored(colour(first.gauge()))
                .pointAt(new Vec3(10.5, 1.1, 4.5 + offsetZ(pair, first.gauge(), false))).placeNearTarget()
                .text(shared);
        scene.idle(90);
        // The east-pointing arrow and the re-drawn offset outlines share the same 90 ticks, so
        // both stay up together under the caption.
        arrow(scene, 4, 90);
        outlineOffsetPairs(scene, pair, 4, false, 90);
        scene.overlay().showText(90).attachKeyFrame()
                .pointAt(new Vec3(12.5, 1.1, 4.5 + offsetZ(pair, first.gauge(), false))).placeNearTarget()
                .text(laidRight);
        scene.idle(100);

        // Here the hint is at the east end (x=14), the start of this westward run.
        scene.overlay().showControls(util.vector().topOf(14, 0, 10), Pointing.DOWN, 30).rightClick().withItem(track);
        scene.idle(10);
        showRow(scene, util, 10, 0, 14);
        scene.idle(10);
        // The arrow points west to show the laying direction of row 10.
        arrowWest(scene, 10, 90);
        // Laid westward, this run is flipped, so its offset pairs sit on the other side.
        outlineOffsetPairs(scene, pair, 10, true, 90);
        scene.overlay().showText(80).attachKeyFrame()
                .pointAt(new Vec3(12.5, 1.1, 10.5 + offsetZ(pair, first.gauge(), true))).placeNearTarget()
                .text(laidLeft);
        scene.idle(100);

        // The selections cover only y=1, the track layer, so the base plate stays visible while
        // both demo rows are hidden before the crossover row appears.
        scene.world().hideSection(util.select().fromTo(0, 1, 4, 14, 1, 4), Direction.UP);
        scene.idle(5);
        scene.world().hideSection(util.select().fromTo(0, 1, 10, 14, 1, 10), Direction.UP);
        scene.idle(25);

        showRow(scene, util, 7, 0, 14);
        scene.idle(10);
        scene.overlay().showText(70).attachKeyFrame().pointAt(util.vector().topOf(8, 0, 7)).placeNearTarget()
                .text(crossover);
        scene.idle(80);

        // Trace each offset pair across the crossover joint, fading from the
        // unflipped side's line to the flipped side's.
        double joint = 8;
        // The same capped length is used for every offset pair, so all the S-curves span the same
        // distance.
        int length = transitionLength();
        // Each pair's line uses its unflipped offset west of x=8 and its flipped offset east of
        // it, scaled by crossoverWeight of the distance from the joint. At exactly x=8 the east
        // branch runs with distance 0. With a 15-block span and 0.25 steps, each pair's curve is
        // 60 segments.
        for (var offset : pair.offsetGauges) {
            double westOfJoint = offsetZ(pair, offset.gauge(), false);
            double eastOfJoint = offsetZ(pair, offset.gauge(), true);
            path(scene, colour(offset.gauge()), 7, 0, 15, 110,
                    x -> x < joint
                            ? westOfJoint * NarrowTransitions.crossoverWeight(joint - x, length)
                            : eastOfJoint * NarrowTransitions.crossoverWeight(x - joint, length));
        }
        // The caption is pinned at the joint itself, where the S-curve changes side.
        scene.overlay().showText(100).pointAt(new Vec3(joint, 1.1, 7.5)).placeNearTarget()
                .text(swing);
        scene.idle(110);
        // x=11 lies east of the joint on the crossover row.
        scene.overlay().showText(70).pointAt(util.vector().topOf(11, 0, 7)).placeNearTarget()
                .text(throughTrack);
        scene.idle(80);
    }

    /**
     * Reveals the dual run at x=2..8 on row 7. It then brings plain narrow track in from the east
     * (x=9..14) and traces the narrow pair converging to the centre by x=9. Last, plain standard
     * track appears at x=0..1 and joins without any lateral change.
     */
    public static void dualTransitions(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("dual_gauge_transitions", "Dual Gauge Meeting Plain Track");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(.5f);
        scene.showBasePlate();
        scene.idle(10);

        GaugePair pair = GaugePair.STANDARD_NARROW;
        // Revealing only x=2..8 leaves both ends free to appear later as plain track of each
        // gauge.
        showRow(scene, util, 7, 2, 8);
        scene.idle(10);
        scene.overlay().showText(70).pointAt(util.vector().topOf(5, 0, 7)).placeNearTarget()
                .text("Dual gauge track can run straight onto plain track of either gauge");
        scene.idle(80);

        scene.world().showSection(util.select().fromTo(9, 1, 7, 14, 1, 7), Direction.WEST);
        scene.idle(20);
        // endX=9 is the west edge of the first plain narrow block, so the traced offset reaches
        // zero exactly where the plain track begins.
        transitionPath(scene, pair, CRTrackMaterials.CRTrackType.NARROW_GAUGE, 7, 9, 120);
        // The text points midway along the narrow pair's converging line.
        scene.overlay().showText(100).attachKeyFrame().colored(PonderPalette.BLUE)
                .pointAt(new Vec3(6, 1.1, 7.5 + offsetZ(pair, CRTrackMaterials.CRTrackType.NARROW_GAUGE, false) / 2))
                .placeNearTarget()
                .text("Over the last few blocks before plain narrow track, the narrow pair slides back to the centre to meet it");
        scene.idle(120);

        // The west-end plain blocks slide in from the west (Direction.EAST) to meet the dual run's
        // other end.
        scene.world().showSection(util.select().fromTo(0, 1, 7, 1, 1, 7), Direction.EAST);
        scene.idle(20);
        // Standard already runs centred, so it is outlined as a single straight band
        // rather than traced as a path.
        var standardBand = band(7, 0, pair.centredHalfGauge, 0, 9);
        // The band spans x=0 to 9, covering both plain standard blocks and the dual run, but stops
        // where the narrow plain track starts.
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, standardBand, standardBand, 90);
        scene.overlay().showText(80).attachKeyFrame().colored(PonderPalette.GREEN)
                .pointAt(util.vector().topOf(1, 0, 7)).placeNearTarget()
                .text("Standard gauge already runs centred, so standard track joins on directly");
        scene.idle(90);
        scene.overlay().showText(80).pointAt(util.vector().topOf(8, 0, 7)).placeNearTarget()
                .text("The transition forms by itself whenever plain track is laid in line with the end");
        scene.idle(90);
    }

    /**
     * Shows two dual runs, rows 4 and 10, at x=2..8. Row 4 meets plain narrow track to the east
     * and row 10 meets plain standard; both then get plain wide track at their west ends.
     */
    public static void tripleTransitions(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("triple_gauge_transitions", "Triple Gauge Meeting Plain Track");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(.5f);
        scene.showBasePlate();
        scene.idle(10);

        GaugePair pair = GaugePair.WIDE_STANDARD_NARROW;
        showRow(scene, util, 4, 2, 8);
        scene.idle(5);
        showRow(scene, util, 10, 2, 8);
        scene.idle(10);
        // The caption points between the two rows (z=7), since it refers to both.
        scene.overlay().showText(70).pointAt(util.vector().topOf(5, 0, 7)).placeNearTarget()
                .text("Triple gauge track can run onto plain track of any of its three gauges");
        scene.idle(80);

        scene.world().showSection(util.select().fromTo(9, 1, 4, 14, 1, 4), Direction.WEST);
        scene.idle(20);
        // The narrow convergence on row 4 is traced with unflipped offsets and ends at x=9, like
        // the dual scene.
        transitionPath(scene, pair, CRTrackMaterials.CRTrackType.NARROW_GAUGE, 4, 9, 110);
        scene.overlay().showText(90).attachKeyFrame().colored(PonderPalette.BLUE)
                .pointAt(new Vec3(6, 1.1, 4.5 + offsetZ(pair, CRTrackMaterials.CRTrackType.NARROW_GAUGE, false) / 2))
                .placeNearTarget()
                .text("Running into plain narrow track, the narrow pair slides back to the centre");
        scene.idle(110);

        // Row 10's east end becomes plain standard track, so the standard pair is the one that
        // converges.
        scene.world().showSection(util.select().fromTo(9, 1, 10, 14, 1, 10), Direction.WEST);
        scene.idle(20);
        // Same call as for row 4, but with the standard gauge's offset, so the line is drawn green
        // on the standard pair's side.
        transitionPath(scene, pair, TrackMaterial.TrackType.STANDARD, 10, 9, 110);
        scene.overlay().showText(90).attachKeyFrame().colored(PonderPalette.GREEN)
                .pointAt(new Vec3(6, 1.1, 10.5 + offsetZ(pair, TrackMaterial.TrackType.STANDARD, false) / 2))
                .placeNearTarget()
                .text("Running into plain standard track, the standard pair does the same");
        scene.idle(110);

        // Both west ends are revealed 5 ticks apart before the wide bands are drawn over them.
        scene.world().showSection(util.select().fromTo(0, 1, 4, 1, 1, 4), Direction.EAST);
        scene.idle(5);
        scene.world().showSection(util.select().fromTo(0, 1, 10, 1, 1, 10), Direction.EAST);
        scene.idle(20);
        // One white band per row, both drawn for the same 90 ticks under a single caption.
        for (int z : new int[] {4, 10}) {
            // Wide gauge runs centred on both rows, so it is outlined as a straight band.
            var wideBand = band(z, 0, pair.centredHalfGauge, 0, 9);
            scene.overlay().chaseBoundingBoxOutline(PonderPalette.WHITE, wideBand, wideBand, 90);
        }
        scene.overlay().showText(80).attachKeyFrame().pointAt(util.vector().topOf(1, 0, 4)).placeNearTarget()
                .text("Wide gauge already runs centred, so wide track joins on directly");
        scene.idle(90);
    }

    // -------- gauge bogeys ----------------------------------------------

    public static void bogeys(SceneBuilder builder, SceneBuildingUtil util) {
        // The Create builder provides the bogey animation used by ride.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        // The bogey blocks sit at y=2 in the schematic, above the track rows at y=1, and are
        // revealed one by one as independent sections.
        scene.title("gauge_bogeys", "Which Trains Ride Which Track");
        scene.configureBasePlate(0, 0, 15);
        scene.scaleSceneView(.5f);
        scene.showBasePlate();
        scene.idle(10);

        // Both pairs are only used to look up each bogey's lateral offset on its row.
        GaugePair dual = GaugePair.STANDARD_NARROW;
        GaugePair triple = GaugePair.WIDE_STANDARD_NARROW;

        // Row 4 holds the dual track that the first three bogeys are shown on.
        showRow(scene, util, 4, 0, 14);
        scene.idle(10);
        scene.overlay().showText(70).pointAt(util.vector().topOf(7, 0, 4)).placeNearTarget()
                .text("Standard & narrow dual gauge track carries standard and narrow trains");
        scene.idle(80);

        // The narrow bogey is shifted by the narrow gauge's unflipped offset, so it lines up with
        // the narrow pair on an eastward-laid block.
        ride(scene, util, util.grid().at(1, 2, 4), offsetZ(dual, CRTrackMaterials.CRTrackType.NARROW_GAUGE, false),
                PonderPalette.BLUE, "Narrow bogeys ride off to one side, on the narrow pair");
        // A lateral offset of 0 keeps the standard bogey on the row centre.
        ride(scene, util, util.grid().at(3, 2, 4), 0, PonderPalette.GREEN,
                "Standard bogeys ride centred, on the two outer rails");

        // A wide bogey is shown on the same track and marked as unable to ride it.
        var widePos = util.grid().at(5, 2, 4);
        // Unlike the riding bogeys, the wide bogey is never moved. It stays at its schematic spot,
        // outlined in red, then is hidden.
        var wideBogey = scene.world().showIndependentSection(util.select().position(widePos), Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutline(PonderPalette.RED, widePos, util.select().position(widePos), 70);
        scene.overlay().showText(70).colored(PonderPalette.RED).pointAt(util.vector().centerOf(widePos))
                .placeNearTarget()
                .text("It has no wide gauge, so wide bogeys can't ride it");
        scene.idle(80);
        scene.world().hideIndependentSection(wideBogey, Direction.UP);
        scene.idle(20);

        // Row 10 holds the triple track for the last three bogeys.
        showRow(scene, util, 10, 0, 14);
        scene.idle(10);
        scene.overlay().showText(70).attachKeyFrame().pointAt(util.vector().topOf(7, 0, 10)).placeNearTarget()
                .text("Triple gauge track carries all three");
        scene.idle(80);

        // Wide is the triple pair's centred gauge, so its bogey takes no lateral offset.
        ride(scene, util, util.grid().at(1, 2, 10), 0, PonderPalette.WHITE,
                "Wide bogeys ride centred, on the two outer rails");
        // Narrow and standard bogeys take their own gauges' offsets from the triple pair, putting
        // them on opposite sides as the captions say.
        ride(scene, util, util.grid().at(3, 2, 10),
                offsetZ(triple, CRTrackMaterials.CRTrackType.NARROW_GAUGE, false), PonderPalette.BLUE,
                "Narrow bogeys ride off to one side...");
        ride(scene, util, util.grid().at(5, 2, 10),
                offsetZ(triple, TrackMaterial.TrackType.STANDARD, false), PonderPalette.GREEN,
                "...and standard bogeys off to the other");
        // The closing caption points between the two rows because it covers every bogey shown.
        scene.overlay().showText(90).pointAt(util.vector().topOf(7, 0, 7)).placeNearTarget()
                .text("Each bogey keeps to its own gauge's rails, through transitions and crossovers too");
        scene.idle(100);
    }

    /**
     * Shows a lone bogey, moves it onto its gauge line, then slides it west along
     * the track while animating its wheels.
     */
    private static void ride(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos pos, double lateralZ,
                             PonderPalette colour, String text) {
        // The section is revealed at its schematic position before being moved.
        var bogey = scene.world().showIndependentSection(util.select().position(pos), Direction.DOWN);
        // Move onto the gauge line at the east end at once.
        scene.world().moveSection(bogey, util.vector().of(12 - pos.getX(), 0, lateralZ), 0);
        scene.idle(15);
        // Once the instant move is done, the bogey sits at x=12 with its lateral offset, so the
        // caption points at that spot: x 12.5, z equal to the row centre plus lateralZ.
        scene.overlay().showText(80).colored(colour).pointAt(new Vec3(12.5, 2.2, pos.getZ() + .5 + lateralZ))
                .placeNearTarget().text(text);
        scene.idle(10);
        // The 9-block slide is relative. A bogey from x=1 first jumps +11 to x=12, then ends at
        // x=3, whatever its start.
        scene.world().moveSection(bogey, util.vector().of(-9, 0, 0), 60);
        // Wheel animation uses the same 9 blocks and 60 ticks as the move, so rotation keeps pace
        // with travel; it is keyed by the bogey's schematic position.
        scene.world().animateBogey(pos, 9, 60);
        // Waits 65 ticks so the 60-tick slide finishes before the bogey is hidden.
        scene.idle(65);
        scene.world().hideIndependentSection(bogey, Direction.UP);
        scene.idle(15);
    }

    // -------- generic helpers -------------------------------------------

    static void showRow(SceneBuilder scene, SceneBuildingUtil util, int z, int fromX, int toX) {
        // Both ends are inclusive and each block waits 2 ticks, so a full 0..14 row takes 30 ticks
        // to appear; only layer y=1 is revealed.
        for (int x = fromX; x <= toX; x++) {
            scene.world().showSection(util.select().position(x, 1, z), Direction.DOWN);
            scene.idle(2);
        }
    }

    /**
     * Builds a straight east-west (XO) state of the pair's track block with the requested FLIPPED
     * value. It is never placed and serves only to query third-rail side.
     */
    private static BlockState straight(GaugePair pair, boolean flipped) {
        return CDGRegistry.track(pair.baseName).get().defaultBlockState()
                .setValue(TrackBlock.SHAPE, TrackShape.XO)
                .setValue(DualGaugeTrackBlock.FLIPPED, flipped);
    }

    /**
     * How far ({@code +} or {@code -} world Z) the rails of a given gauge sit on a
     * straight block running east, for either base/flipped side - worked out from
     * the block's own {@code FLIPPED} state.
     */
    static double offsetZ(GaugePair pair, TrackMaterial.TrackType gauge, boolean flipped) {
        // Returns 0 when the gauge is not one of the pair's offset gauges, such as the centred
        // gauge, or when no third-rail side is found. Otherwise the side's z sign scales the
        // gauge's centreline: a side z of -1 with centreline 0.25 gives -0.25.
        GaugePair.OffsetGauge offset = pair.offsetFor(gauge);
        var side = NarrowTransitions.thirdRailSide(straight(pair, flipped));
        return offset == null || side == null ? 0 : side.z * offset.modelCentreline();
    }

    private static double halfGauge(GaugePair pair, GaugePair.OffsetGauge offset) {
        // Half the spacing between the third rail and this gauge's shared outer rail; abs makes
        // the order irrelevant. A third rail at 0.3 and shared rail at -0.7 give 0.5.
        return Math.abs(pair.modelThirdRail() - offset.sharedRail()) / 2;
    }

    /**
     * The length a scene draws a structure's fade with: the configured transition
     * length, capped at {@link #STRUCTURE_TRANSITION_BLOCKS}.
     */
    private static int transitionLength() {
        // A configured length of 10 draws as 6, while 3 stays 3, so long settings still fit the
        // 15-block plate.
        return Math.min(STRUCTURE_TRANSITION_BLOCKS, NarrowTransitions.transitionBlocks());
    }

    /** The colour for a gauge. */
    static PonderPalette colour(TrackMaterial.TrackType gauge) {
        // Any gauge other than narrow or standard, including wide, falls through to white.
        if (gauge == CRTrackMaterials.CRTrackType.NARROW_GAUGE) return PonderPalette.BLUE;
        if (gauge == TrackMaterial.TrackType.STANDARD) return PonderPalette.GREEN;
        return PonderPalette.WHITE;
    }

    private static AABB band(int z, double dZ, double halfGauge) {
        // With no x range given, the band spans the whole plate, x 0 to 15.
        return band(z, dZ, halfGauge, 0, 15);
    }

    private static AABB band(int z, double dZ, double halfGauge, double fromX, double toX) {
        // The box reaches 0.15 past each rail line; it is a thin slab from y 1.0625 to 1.1875. For
        // z=4, dZ 0 and halfGauge 0.7, it spans z 3.65 to 5.35.
        double half = halfGauge + 0.15;
        double centre = z + 0.5 + dZ;
        return new AABB(fromX, 1.0625, centre - half, toX, 1.1875, centre + half);
    }

    private static void outlineOffsetPairs(SceneBuilder scene, GaugePair pair, int z, boolean flipped, int ticks) {
        // One coloured box per offset gauge, centred on that gauge's offset for the given side and
        // as wide as its own half gauge.
        for (var offset : pair.offsetGauges) {
            AABB box = band(z, offsetZ(pair, offset.gauge(), flipped), halfGauge(pair, offset));
            scene.overlay().chaseBoundingBoxOutline(colour(offset.gauge()), box, box, ticks);
        }
    }

    private static void arrowWest(SceneBuilder scene, int z, int ticks) {
        // Draws a west-pointing arrow on the row from x 14.5 to 0.5. Its two barbs run back 0.75
        // blocks and spread 0.6 blocks either side in Z.
        double y = 1.5;
        double centre = z + 0.5;
        Vec3 tip = new Vec3(0.5, y, centre);
        scene.overlay().showBigLine(PonderPalette.INPUT, new Vec3(14.5, y, centre), tip, ticks);
        scene.overlay().showBigLine(PonderPalette.INPUT, tip, new Vec3(1.25, y, centre - 0.6), ticks);
        scene.overlay().showBigLine(PonderPalette.INPUT, tip, new Vec3(1.25, y, centre + 0.6), ticks);
    }

    private static void arrow(SceneBuilder scene, int z, int ticks) {
        // Mirror image of arrowWest: the shaft runs from x 0.5 to 14.5, with the head at the east
        // end.
        double y = 1.5;
        double centre = z + 0.5;
        Vec3 tip = new Vec3(14.5, y, centre);
        scene.overlay().showBigLine(PonderPalette.INPUT, new Vec3(.5, y, centre), tip, ticks);
        scene.overlay().showBigLine(PonderPalette.INPUT, tip, new Vec3(13.75, y, centre - .6), ticks);
        scene.overlay().showBigLine(PonderPalette.INPUT, tip, new Vec3(13.75, y, centre + .6), ticks);
    }

    /**
     * Traces the converging path of a plain-track run, stepping along the
     * transition's own {@link NarrowTransitions#transitionWeight} fade.
     */
    private static void transitionPath(SceneBuilder scene, GaugePair pair,
                                       TrackMaterial.TrackType plainGauge, int z, double endX, int ticks) {
        // The full offset is taken from an unflipped block, so the trace assumes an eastward-laid
        // run.
        double fullOffsetZ = offsetZ(pair, plainGauge, false);
        int blocks = transitionLength();
        // From endX on the offset is 0, because plain track runs centred. West of it, the offset
        // is scaled by the weight at the distance before endX: at x=8.5 with endX 9, the distance
        // is 0.5. Tracing starts at x=2, where the dual runs begin.
        path(scene, colour(plainGauge), z, 2, 15, ticks,
                x -> x >= endX ? 0 : fullOffsetZ * NarrowTransitions.transitionWeight(endX - x, blocks));
    }

    private static void path(SceneBuilder scene, PonderPalette colour, int z, double x0, double x1, int ticks,
                             DoubleUnaryOperator offsetAt) {
        // y=1.3 lifts the line above the outline bands, whose tops sit at 1.1875.
        double y = 1.3;
        double step = 0.25;
        Vec3 previous = new Vec3(x0, y, z + .5 + offsetAt.applyAsDouble(x0));
        // The 1e-6 slack keeps x1 as the last sample despite float drift from adding 0.25. From 2
        // to 15 that gives 52 segments, each its own overlay line with the same duration.
        for (double x = x0 + step; x <= x1 + 1e-6; x += step) {
            Vec3 next = new Vec3(x, y, z + .5 + offsetAt.applyAsDouble(x));
            scene.overlay().showBigLine(colour, previous, next, ticks);
            previous = next;
        }
    }
}
