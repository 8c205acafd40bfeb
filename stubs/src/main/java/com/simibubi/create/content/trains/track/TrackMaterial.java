// Stand-in for Create's TrackMaterial: a track kind with its gauge type, block and models.
package com.simibubi.create.content.trains.track;

import com.google.common.base.Suppliers;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrackMaterial {
    public static final Map<ResourceLocation, TrackMaterial> ALL = new HashMap<>();

    /**
     * The andesite track block is built here on first request with default properties and is never
     * registered, whereas Create's andesite material points at its registered track block.
     */
    private static final Supplier<TrackBlock> ANDESITE_BLOCK =
        Suppliers.memoize(() -> TrackMaterial.ANDESITE.createBlock(BlockBehaviour.Properties.of()));

    public static final TrackMaterial ANDESITE = TrackMaterialFactory.make(create("andesite"))
        .block(() -> ANDESITE_BLOCK)
        .customModels(() -> () -> PartialModel.of(create("block/track/tie")),
            () -> () -> PartialModel.of(create("block/track/segment_left")),
            () -> () -> PartialModel.of(create("block/track/segment_right")))
        .build();

    public final ResourceLocation id;
    public final TrackType trackType;
    private final Supplier<Supplier<TrackBlock>> block;
    private final Supplier<TrackModelHolder> models;

    public TrackMaterial(ResourceLocation id, TrackType trackType, Supplier<Supplier<TrackBlock>> block,
                         Supplier<TrackModelHolder> models) {
        this.id = id;
        this.trackType = trackType;
        this.block = block;
        this.models = models;
    }

    private static ResourceLocation create(String path) {
        return ResourceLocation.fromNamespaceAndPath("create", path);
    }

    public TrackBlock getBlock() {
        return block.get().get();
    }

    public TrackBlock createBlock(BlockBehaviour.Properties properties) {
        return trackType.factory.create(properties, this);
    }

    public TrackModelHolder getModelHolder() {
        return models.get();
    }

    public static TrackMaterial deserialize(String serialized) {
        TrackMaterial m = ALL.get(ResourceLocation.tryParse(serialized));
        return m != null ? m : ANDESITE;
    }

    public record TrackModelHolder(PartialModel tie, PartialModel leftSegment, PartialModel rightSegment) {}

    public static class TrackType {
        public static final TrackType STANDARD = new TrackType(ResourceLocation.fromNamespaceAndPath("create", "standard"), TrackBlock::new);

        public final ResourceLocation id;
        public final TrackBlockFactory factory;

        public TrackType(ResourceLocation id, TrackBlockFactory factory) {
            this.id = id;
            this.factory = factory;
        }

        @FunctionalInterface
        public interface TrackBlockFactory {
            TrackBlock create(BlockBehaviour.Properties properties, TrackMaterial material);
        }
    }
}
