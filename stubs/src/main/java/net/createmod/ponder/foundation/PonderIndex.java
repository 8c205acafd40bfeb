// Stand-in for Ponder's PonderIndex: keeps the plugins; the host's registerAll runs their hooks and keeps the result.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.MultiTagBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class PonderIndex {
    public record StoryBoard(String namespace, String schematicPath, PonderStoryBoard storyBoard) {
    }

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<StoryBoard>> SCENES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, List<ResourceLocation>> TAGS = new LinkedHashMap<>();
    private static final Set<ItemLike> EXCLUDED = new LinkedHashSet<>();

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static List<PonderPlugin> plugins() {
        return PLUGINS;
    }

    /** Host: clears the result, then runs every plugin's scene, tag and exclusion hooks. */
    public static void registerAll() {
        SCENES.clear();
        TAGS.clear();
        EXCLUDED.clear();
        for (PonderPlugin plugin : PLUGINS) {
            plugin.registerScenes(components -> {
                List<ResourceLocation> ids = new ArrayList<>();
                components.forEach(ids::add);
                return new MultiSceneBuilder() {
                    public MultiSceneBuilder addStoryBoard(String path, PonderStoryBoard storyBoard) {
                        for (ResourceLocation id : ids)
                            SCENES.computeIfAbsent(id, k -> new ArrayList<>()).add(new StoryBoard(plugin.getModId(), path, storyBoard));
                        return this;
                    }
                };
            });
            plugin.registerTags(tag -> new MultiTagBuilder.Tag<>() {
                public MultiTagBuilder.Tag<ResourceLocation> add(ResourceLocation component) {
                    TAGS.computeIfAbsent(tag, k -> new ArrayList<>()).add(component);
                    return this;
                }
            });
            plugin.indexExclusions(EXCLUDED::add);
        }
    }

    /** Storyboards per component id, in registration order. */
    public static Map<ResourceLocation, List<StoryBoard>> scenes() {
        return SCENES;
    }

    /** Components per tag id. */
    public static Map<ResourceLocation, List<ResourceLocation>> tags() {
        return TAGS;
    }

    public static Set<ItemLike> excluded() {
        return EXCLUDED;
    }
}
