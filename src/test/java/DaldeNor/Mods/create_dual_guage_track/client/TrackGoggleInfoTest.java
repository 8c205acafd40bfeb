/*
 * Places dual and triple gauge pieces in a test level and compares Create's goggle overlay, with
 * its lines joined by "|", against exact text. The test covers both hands, the extra line for a
 * piece at a transition into plain narrow track and at a crossover, an empty overlay for plain
 * andesite track, and the gauge detector's readout.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import static DaldeNor.Mods.create_dual_guage_track.TestHost.dual;
import static org.junit.jupiter.api.Assertions.assertEquals;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 13: Create's goggle overlay shows a dual-gauge piece's gauges, sides, transition and crossover. */
class TrackGoggleInfoTest {
    /**
     * %s takes the narrow gauge's side: South for an unflipped XO piece and North for a flipped
     * one, as the loop below fills it in.
     */
    static final String SN = "    Standard & Narrow Dual Gauge Track|    Carries:|     Standard Gauge (centred)|     Narrow Gauge (%s side)";

    /**
     * Joining with "|" lets one equality check cover every line and its order.
     */
    static String look(Level lv, BlockPos p) {
        return String.join("|", GoggleOverlayRenderer.renderOverlay(lv, p, false).stream().map(Component::getString).toList());
    }

    @Test
    void overlayListsGaugesSidesAndEnds() {
        Level lv = TestHost.level();
        for (boolean f : new boolean[] {false, true}) {
            // On the triple piece the standard gauge sits on the side opposite the narrow gauge.
            String n = f ? "North" : "South", s = f ? "South" : "North";
            // The pieces are five blocks apart, so each stands alone and gets no transition or
            // crossover line.
            BlockPos p = new BlockPos(0, 0, f ? 10 : 0), q = p.offset(0, 0, 5);
            lv.setBlock(p, dual(GaugePair.STANDARD_NARROW, TrackShape.XO, f), 3);
            lv.setBlock(q, dual(GaugePair.WIDE_STANDARD_NARROW, TrackShape.XO, f), 3);
            assertEquals(SN.formatted(n), look(lv, p));
            assertEquals("    Wide, Standard & Narrow Triple Gauge Track|    Carries:|     Wide Gauge (centred)|     Narrow Gauge ("
                + n + " side)|     Standard Gauge (" + s + " side)", look(lv, q));
        }
        BlockPos t = new BlockPos(0, 0, 20), c = new BlockPos(0, 0, 30);
        // Dual pieces fill x 0..2 and plain narrow track sits at x 3, so the piece at x 2 touches
        // the joint and gains the transition line.
        TestHost.lay(lv, t, 1, 0, 3, dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false));
        lv.setBlock(t.offset(3, 0, 0), TestHost.plain(CRTrackType.NARROW_GAUGE, TrackShape.XO), 3);
        assertEquals(SN.formatted("South") + "|    Transition to plain Narrow Gauge", look(lv, t.offset(2, 0, 0)));
        // Unflipped pieces at x 0..2 meet flipped ones at x 3..5; the first flipped piece reads
        // North and reports the crossover.
        TestHost.lay(lv, c, 1, 0, 3, dual(GaugePair.STANDARD_NARROW, TrackShape.XO, false));
        TestHost.lay(lv, c.offset(3, 0, 0), 1, 0, 3, dual(GaugePair.STANDARD_NARROW, TrackShape.XO, true));
        assertEquals(SN.formatted("North") + "|    Crossover: the gauges change sides", look(lv, c.offset(3, 0, 0)));
        BlockPos a = new BlockPos(0, 0, 40), d = a.offset(0, 1, 0);
        lv.setBlock(a, TrackMaterial.ANDESITE.getBlock().defaultBlockState(), 3);
        // Plain andesite track adds no overlay lines at all.
        assertEquals("", look(lv, a));
        // The detector sits on top of the andesite track in its default state: standard gauge,
        // with no train passing.
        lv.setBlock(d, CDGRegistry.GAUGE_DETECTOR.get().defaultBlockState(), 3);
        assertEquals("    Gauge Detector:|    Detecting trains with a bogey of|     Standard Gauge|    No matching train", look(lv, d));
    }
}
