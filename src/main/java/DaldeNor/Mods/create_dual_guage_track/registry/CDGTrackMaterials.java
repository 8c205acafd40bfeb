package DaldeNor.Mods.create_dual_guage_track.registry;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackMaterialFactory;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

/**
 * All of the dual-gauge track materials: for each {@link GaugePair}, a base material and one material
 * per entry in {@link #WOODS}.
 */
public class CDGTrackMaterials {

    /** {@link GaugePair#STANDARD_NARROW}'s base — the name the legacy-id shim folds onto. */
    public static final String BASE = GaugePair.STANDARD_NARROW.baseName;

    /** Tie variants; every gauge pair gets one material per entry. */
    public static final List<String> WOODS = List.of(
        "acacia", "birch", "crimson", "dark_oak", "jungle", "oak", "spruce", "warped", "blackstone",
        "mangrove", "cherry", "bamboo", "stripped_bamboo", "ender", "tieless", "phantom");

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Create_dual_guage_track.MODID, path);
    }

    /**
     * Title-case an underscored name for its lang label. {@code dark_oak} → {@code "Dark Oak"}.
     */
    public static String langName(String materialName) {
        // Precondition: no empty segments. A doubled, leading or trailing underscore makes
        // charAt(0) throw StringIndexOutOfBoundsException.
        return Arrays.stream(materialName.split("_"))
            .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
            .collect(Collectors.joining(" "));
    }

    /**
     * Called during class initialization, before any block exists, so the block supplier must stay
     * lazy.
     */
    private static TrackMaterial material(GaugePair pair, String name, String langName) {
        // The material id and the track block id are the same path,
        // create_dual_guage_track:<name>.
        return TrackMaterialFactory.make(id(name))
            .lang(langName)
            // Resolved lazily: the track block is registered in CDGRegistry.
            .block(() -> () -> CDGRegistry.track(name).get())
            .particle(ResourceLocation.withDefaultNamespace("block/oak_planks"))
            .trackType(pair.trackType)
            .noRecipeGen()
            // Per-material tie and rail segment models.
            .customModels(
                () -> () -> PartialModel.of(
                    id("block/track/" + name + "/tie")),
                () -> () -> PartialModel.of(
                    id("block/track/" + name + "/segment_left")),
                () -> () -> PartialModel.of(
                    id("block/track/" + name + "/segment_right")))
            .build();
    }

    // The track blocks are registered in CDGRegistry, which calls touch() to run this class's
    // initializer first.
    private static final Map<String, TrackMaterial> BY_NAME;

    static {
        // Every gauge pair yields its base and one material per wood, so a pair is added in
        // GaugePair and the whole family follows here — nothing in this file needs to change.
        Map<String, TrackMaterial> m = new LinkedHashMap<>();
        // Each pair yields 1 base plus 16 woods, 17 materials; two pairs give 34.
        for (GaugePair pair : GaugePair.ALL) {
            m.put(pair.baseName, material(pair, pair.baseName, pair.langName));
            for (String wood : WOODS)
                m.put(pair.baseName + "_" + wood,
                    material(pair, pair.baseName + "_" + wood, langName(wood) + " " + pair.langName));
        }
        BY_NAME = m;
    }

    /**
     * Must stay below the static block, or BY_NAME would still be null here.
     */
    public static final TrackMaterial BASE_MATERIAL = BY_NAME.get(BASE);

    /** Every material name this mod generates: the full {@link GaugePair} family. */
    public static List<String> names() {
        // Returns a copy in insertion order, so callers cannot alter BY_NAME.
        return new ArrayList<>(BY_NAME.keySet());
    }

    public static TrackMaterial materialFor(String name) {
        // null for a name this class did not generate.
        return BY_NAME.get(name);
    }

    public static List<TrackMaterial> all() {
        return new ArrayList<>(BY_NAME.values());
    }

    /**
     * Empty on purpose: calling it is enough to force this class's static initializer.
     */
    public static void touch() {}
}
