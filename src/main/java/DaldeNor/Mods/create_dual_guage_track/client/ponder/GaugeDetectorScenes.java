/*
 * Builds the gauge detector ponder scene on a 9×9 base plate. Track is revealed along row z=6, and
 * the detector and its output blocks appear north of it. pass() then runs single bogeys from the
 * schematic across the track four times, powering a given selection for a short window mid-run.
 * Between the second and third pass the detector's gauge setting is changed directly on its block
 * entity, so the powered and unpowered passes swap.
 */
package DaldeNor.Mods.create_dual_guage_track.client.ponder;

import DaldeNor.Mods.create_dual_guage_track.content.detector.DetectedGauge;
import DaldeNor.Mods.create_dual_guage_track.content.detector.GaugeDetectorBlockEntity;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GaugeDetectorScenes {
    private GaugeDetectorScenes() {
    }

    public static void detect(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("gauge_detector", "Detecting Trains by Gauge");
        scene.configureBasePlate(0, 0, 9);
        scene.scaleSceneView(0.65f);
        scene.setSceneOffsetY(-1);
        scene.showBasePlate();

        BlockPos detectorPos = util.grid().at(4, 1, 3);
        Selection detector = util.select().position(detectorPos);
        Selection redstone = util.select().fromTo(4, 1, 2, 4, 1, 1);
        // Toggling this combined selection lights the detector and the two blocks north of it
        // together.
        Selection powered = redstone.add(detector);

        // bogeys stored in the schematic, slid onto the track lane by pass()
        BlockPos narrowBogey  = util.grid().at(7, 2, 6);
        BlockPos standardBogey = util.grid().at(8, 2, 6);
        // Sideways shift that puts the narrow bogey on the narrow-gauge rails of the
        // standard–narrow track; the standard bogey passes with no shift.
        double narrowZ = TrackScenes.offsetZ(GaugePair.STANDARD_NARROW, CRTrackMaterials.CRTrackType.NARROW_GAUGE, false);

        // Reveals the nine track blocks of row z=6 one per tick, from x=8 westward to x=0.
        for (int i = 8; i >= 0; i--) {
            scene.world().showSection(util.select().position(i, 1, 6), Direction.DOWN);
            scene.idle(1);
        }
        scene.idle(10);

        Vec3 target = util.vector().topOf(4, 0, 6);
        // A zero-size box lifted 1/8 above the marked track; bb also serves as the outline key, so
        // later outlines drawn with it chase this one.
        AABB bb = new AABB(target, target).move(0, 1 / 8f, 0);
        scene.overlay().showControls(target, Pointing.DOWN, 40)
                .rightClick()
                .withItem(CDGRegistry.GAUGE_DETECTOR_ITEM.get().getDefaultInstance());
        scene.idle(6);
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, bb, bb, 1);
        // Grows the outline from that point to a 0.9 by 1/8 by 0.9 box over 60 ticks.
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, bb, bb.inflate(.45f, 1 / 16f, .45f), 60);
        scene.idle(10);
        scene.overlay().showText(50)
                .pointAt(target)
                .placeNearTarget()
                .colored(PonderPalette.GREEN)
                .text("Select a Train Track, then place the Gauge Detector nearby");
        scene.idle(20);

        scene.world().showSection(detector, Direction.DOWN);
        scene.idle(15);
        // Because it uses the same key, the marker outline slides over to the detector block.
        scene.overlay().chaseBoundingBoxOutline(PonderPalette.GREEN, bb, new AABB(detectorPos), 20);
        scene.idle(25);
        scene.overlay().showText(70)
                .pointAt(util.vector().blockSurface(detectorPos, Direction.WEST))
                .attachKeyFrame()
                .placeNearTarget()
                .text("Like a Train Observer, it watches trains passing over the marker");
        scene.idle(20);

        scene.world().showSection(redstone, Direction.SOUTH);
        scene.idle(60);
        scene.overlay().showCenteredScrollInput(detectorPos, Direction.UP, 60);
        scene.overlay().showText(80)
                .pointAt(util.vector().topOf(detectorPos))
                .attachKeyFrame()
                .placeNearTarget()
                .text("Use the value panel on top to choose the gauge it looks for:"
                        + " narrow, standard or wide");
        scene.idle(40);
        scene.overlay().showControls(util.vector().topOf(detectorPos), Pointing.DOWN, 50)
                .showing(DetectedGauge.STANDARD.getIcon());
        scene.idle(60);
        scene.overlay().showText(70)
                .pointAt(util.vector().topOf(detectorPos))
                .placeNearTarget()
                .text("Set to standard, a narrow train passes without a signal...");
        scene.idle(10);

        pass(scene, util, narrowBogey, narrowZ, null);
        scene.idle(10);
        scene.overlay().showText(70)
                .colored(PonderPalette.GREEN)
                .pointAt(util.vector().topOf(detectorPos))
                .placeNearTarget()
                .text("...but a standard one powers it while it passes");
        scene.idle(10);
        pass(scene, util, standardBogey, 0, powered);
        scene.idle(20);

        scene.overlay().showControls(util.vector().topOf(detectorPos), Pointing.DOWN, 50)
                .showing(DetectedGauge.NARROW.getIcon());
        scene.idle(6);
        // The scroll option is set by index, so this relies on the panel's entries following
        // DetectedGauge declaration order.
        scene.world().modifyBlockEntity(detectorPos, GaugeDetectorBlockEntity.class,
                be -> be.getBehaviour(ScrollOptionBehaviour.TYPE)
                        .setValue(DetectedGauge.NARROW.ordinal()));
        scene.overlay().showText(70)
                .attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .pointAt(util.vector().topOf(detectorPos))
                .placeNearTarget()
                .text("Switched to narrow, it responds to narrow trains instead");
        scene.idle(20);
        // Narrow setting: the same two passes as before, with the powered roles swapped.
        pass(scene, util, narrowBogey, narrowZ, powered);
        scene.idle(10);
        pass(scene, util, standardBogey, 0, null);
        scene.idle(20);

        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(detectorPos))
                .placeNearTarget()
                .text("A train only needs one bogey of the chosen gauge to set it off");
        scene.idle(90);
    }

    /**
     * Plays one 70-tick run of the bogey stored at pos and powers powered for 12 ticks of it; a
     * null selection gives no signal.
     */
    private static void pass(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos pos,
                             double lateralZ, Selection powered) {
        ElementLink<WorldSectionElement> train = scene.world()
                .showIndependentSection(util.select().position(pos), Direction.WEST);
        // Instantly shifts the bogey so its x lands at 10, just east of the plate: x=7 moves by 3
        // and x=8 by 2, and lateralZ moves it sideways. It then travels 11 blocks west over 70
        // ticks and ends at x=-1.
        scene.world().moveSection(train, util.vector().of(10 - pos.getX(), 0, lateralZ), 0);
        scene.world().moveSection(train, util.vector().of(-11, 0, 0), 70);
        // The bogey is addressed by its schematic position, because moving the section only
        // changes where it is drawn.
        scene.world().animateBogey(pos, 11, 70);
        // At 34 of 70 ticks the bogey has covered about 5.3 blocks and is near the marker at x=4,
        // so the signal starts here.
        scene.idle(34);
        if (powered != null) {
            scene.world().toggleRedstonePower(powered);
            scene.effects().indicateRedstone(util.grid().at(4, 1, 3));
        }
        scene.idle(12);
        // A second toggle restores the unpowered state, so both toggles must stay under the same
        // null check.
        if (powered != null)
            scene.world().toggleRedstonePower(powered);
        // The waits of 34, 12 and 24 ticks add up to the 70-tick move, so the bogey is hidden only
        // after it has left the plate.
        scene.idle(24);
        scene.world().hideIndependentSection(train, Direction.WEST);
        scene.idle(10);
    }
}
