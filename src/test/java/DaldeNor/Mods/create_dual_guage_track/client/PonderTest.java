/*
 * Registers all ponder content, then checks four things. Each track item gets its five storyboards
 * in a fixed order. Every track variant except the two base pieces is excluded. The two base
 * tracks and the detector carry the train-related tag, and the detector has a single scene. Each
 * distinct storyboard is then played into the test level, where its title id must match its
 * schematic path and no title or text may fall back to a lang key. The detector placed before
 * playback reads standard, and afterwards it reads narrow, so the scenes act on the level they are
 * handed.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import static org.junit.jupiter.api.Assertions.*;

import DaldeNor.Mods.create_dual_guage_track.TestHost;
import DaldeNor.Mods.create_dual_guage_track.content.detector.DetectedGauge;
import DaldeNor.Mods.create_dual_guage_track.content.detector.GaugeDetectorBlockEntity;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Job 17: the plugin's scene groups, tag and exclusions, and every storyboard plays through. */
class PonderTest {
    @Test
    void pluginRegistersScenesTagsExclusionsAndEveryStoryboardPlays() {
        Level l = TestHost.level();
        // This fills the index. The scenes(), excluded() and tags() lookups below only see what it
        // registered.
        PonderIndex.registerAll();
        List<String> dual = List.of("dual_gauge/hands", "dual_gauge/transitions"),
            triple = List.of("triple_gauge/hands", "triple_gauge/transitions");
        Set<Object> excluded = new HashSet<>();
        CDGRegistry.TRACK_ITEMS.forEach((name, item) -> {
            // Triple-gauge items list the triple scenes first, then the shared bogey scene, then
            // the dual scenes. Dual-gauge items list the two groups the other way round.
            boolean wide = name.startsWith(GaugePair.WIDE_STANDARD_NARROW.baseName);
            List<String> own = wide ? triple : dual, other = wide ? dual : triple;
            assertEquals(List.of(own.get(0), own.get(1), "gauge_bogeys", other.get(0), other.get(1)),
                PonderIndex.scenes().get(item.getId()).stream().map(PonderIndex.StoryBoard::schematicPath).toList(), name);
            // Only the two base pieces stay visible; every other variant is expected among the
            // exclusions.
            if (!name.equals(GaugePair.STANDARD_NARROW.baseName) && !name.equals(GaugePair.WIDE_STANDARD_NARROW.baseName))
                excluded.add(item.get());
        });
        // Both sides are compared as sets, so the order of the excluded list does not matter.
        assertEquals(excluded, new HashSet<>(PonderIndex.excluded()));
        assertEquals(List.of(CDGRegistry.item(GaugePair.STANDARD_NARROW.baseName).getId(),
            CDGRegistry.item(GaugePair.WIDE_STANDARD_NARROW.baseName).getId(), CDGRegistry.GAUGE_DETECTOR_ITEM.getId()),
            PonderIndex.tags().get(AllCreatePonderTags.TRAIN_RELATED));
        List<PonderIndex.StoryBoard> det = PonderIndex.scenes().get(CDGRegistry.GAUGE_DETECTOR_ITEM.getId());
        assertEquals(List.of("gauge_detector"), det.stream().map(PonderIndex.StoryBoard::schematicPath).toList());

        // The detector is placed before any scene runs, so the final assert can see what playback
        // did to it.
        BlockPos pos = new BlockPos(4, 1, 3);
        l.setBlock(pos, CDGRegistry.GAUGE_DETECTOR.get().defaultBlockState(), 3);
        GaugeDetectorBlockEntity be = (GaugeDetectorBlockEntity) l.getBlockEntity(pos);
        assertEquals(DetectedGauge.STANDARD, be.getGauge());
        Set<String> played = new HashSet<>();
        PonderIndex.scenes().values().stream().flatMap(List::stream).forEach(sb -> {
            // Every track item lists the same shared storyboards, so add() returning false skips a
            // path that has already been played.
            if (!played.add(sb.schematicPath())) return;
            SceneBuilder b = new SceneBuilder(l, sb.namespace());
            sb.storyBoard().program(b, new SceneBuildingUtil());
            // For example, "dual_gauge/hands" must give the title id "dual_gauge_hands".
            assertEquals(sb.schematicPath().replace('/', '_'), b.titleId());
            // Every header and text comes from the lang file; a missing entry shows as its key.
            b.instructions.stream().filter(i -> i.name().equals("title") || i.name().equals("text"))
                .map(i -> (String) i.args().getLast())
                .forEach(t -> assertFalse(t.startsWith(sb.namespace() + ".ponder."), t));
        });
        // Six distinct paths: four dual or triple gauge scenes, gauge_bogeys and gauge_detector.
        assertEquals(6, played.size());
        // The block entity fetched before playback now reports narrow, so a storyboard changed
        // this detector's gauge.
        assertEquals(DetectedGauge.NARROW, be.getGauge());
    }
}
