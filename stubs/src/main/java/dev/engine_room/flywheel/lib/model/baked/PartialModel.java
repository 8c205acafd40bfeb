// Stand-in for Flywheel's PartialModel: an interned handle to an extra model.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Flywheel's PartialModel, no baked model is ever attached here.
 */
public final class PartialModel {
    private static final Map<ResourceLocation, PartialModel> ALL = new ConcurrentHashMap<>();
    private final ResourceLocation modelLocation;

    private PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    public static PartialModel of(ResourceLocation location) {
        return ALL.computeIfAbsent(location, PartialModel::new);
    }

    public ResourceLocation modelLocation() {
        return modelLocation;
    }
}
