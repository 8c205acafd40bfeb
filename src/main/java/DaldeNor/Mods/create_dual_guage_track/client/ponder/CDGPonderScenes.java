/*
 * Declares the mod's ponder scenes, tags and index exclusions. For each gauge family, every track
 * item named after the family's base name shares one scene list. That list starts with the
 * family's own storyboards, then the storyboards of every other family, with the bogey scene right
 * after the family's own pages. The gauge detector item gets a single scene of its own.
 */
package DaldeNor.Mods.create_dual_guage_track.client.ponder;

import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.IndexExclusionHelper;
import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.MultiTagBuilder;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public final class CDGPonderScenes {
    private CDGPonderScenes() {
    }

    public static void register(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        for (GaugePair family : GaugePair.ALL) {
            MultiSceneBuilder scenes = helper.forComponents(trackItems(family));
            for (GaugePair first : ordered(family)) {
                // The standard–narrow pair gets the two-gauge pages, and every other pair gets the
                // three-gauge pages.
                if (first == GaugePair.STANDARD_NARROW)
                    scenes.addStoryBoard("dual_gauge/hands", TrackScenes::dualHands)
                            .addStoryBoard("dual_gauge/transitions", TrackScenes::dualTransitions);
                else
                    scenes.addStoryBoard("triple_gauge/hands", TrackScenes::tripleHands)
                            .addStoryBoard("triple_gauge/transitions", TrackScenes::tripleTransitions);
                // True only on the first pass, because ordered() moves the family to the front, so
                // the bogey scene follows that family's own pages.
                if (first == family)
                    scenes.addStoryBoard("gauge_bogeys", TrackScenes::bogeys);
            }
        }
        helper.forComponents(CDGRegistry.GAUGE_DETECTOR_ITEM.getId())
                .addStoryBoard("gauge_detector", GaugeDetectorScenes::detect);
    }

    public static void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        MultiTagBuilder.Tag<ResourceLocation> trainRelated = helper.addToTag(AllCreatePonderTags.TRAIN_RELATED);
        // Only each family's base item goes into Create's train-related tag, along with the
        // detector.
        for (GaugePair family : GaugePair.ALL)
            trainRelated.add(CDGRegistry.item(family.baseName).getId());
        trainRelated.add(CDGRegistry.GAUGE_DETECTOR_ITEM.getId());
    }

    /** Hide every track item except each family's base item from the ponder index. */
    public static void indexExclusions(IndexExclusionHelper helper) {
        CDGRegistry.TRACK_ITEMS.forEach((name, item) -> {
            // A track item is kept in the index only if its name equals some family's base name;
            // all others are excluded.
            if (GaugePair.ALL.stream().noneMatch(family -> family.baseName.equals(name)))
                helper.exclude(item.get());
        });
    }

    /**
     * Returns a new copy of GaugePair.ALL with family moved to index 0 and the rest in their
     * original order, so the shared list is not modified.
     */
    private static List<GaugePair> ordered(GaugePair family) {
        List<GaugePair> order = new ArrayList<>(GaugePair.ALL);
        order.remove(family);
        order.addFirst(family);
        return order;
    }

    private static List<ResourceLocation> trackItems(GaugePair family) {
        List<ResourceLocation> ids = new ArrayList<>();
        CDGRegistry.TRACK_ITEMS.forEach((name, item) -> {
            // The underscore stops a base name such as foo from claiming an item named foobar,
            // while foo and foo_x both match.
            if (name.equals(family.baseName) || name.startsWith(family.baseName + "_"))
                ids.add(item.getId());
        });
        return ids;
    }
}
