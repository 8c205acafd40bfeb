// Stand-in for Create's TrackMaterialFactory: builder that makes and records a TrackMaterial.
package com.simibubi.create.content.trains.track;

import com.google.common.base.Suppliers;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class TrackMaterialFactory {
    private final ResourceLocation id;
    private TrackMaterial.TrackType trackType = TrackMaterial.TrackType.STANDARD;
    private Supplier<Supplier<TrackBlock>> block;
    private Supplier<TrackMaterial.TrackModelHolder> models;

    private TrackMaterialFactory(ResourceLocation id) {
        this.id = id;
    }

    public static TrackMaterialFactory make(ResourceLocation id) {
        return new TrackMaterialFactory(id);
    }

    /**
     * The name is ignored here; Create's factory keeps it for the material's display name.
     */
    public TrackMaterialFactory lang(String langName) {
        return this;
    }

    public TrackMaterialFactory block(Supplier<Supplier<TrackBlock>> block) {
        this.block = block;
        return this;
    }

    /**
     * The particle is ignored here, unlike Create's factory, which stores it on the material.
     */
    public TrackMaterialFactory particle(ResourceLocation particle) {
        return this;
    }

    public TrackMaterialFactory trackType(TrackMaterial.TrackType trackType) {
        this.trackType = trackType;
        return this;
    }

    /**
     * Does nothing here; in Create it turns off recipe generation.
     */
    public TrackMaterialFactory noRecipeGen() {
        return this;
    }

    public TrackMaterialFactory customModels(Supplier<Supplier<PartialModel>> tie,
                                             Supplier<Supplier<PartialModel>> left,
                                             Supplier<Supplier<PartialModel>> right) {
        models = Suppliers.memoize(() -> new TrackMaterial.TrackModelHolder(
            tie.get().get(), left.get().get(), right.get().get()));
        return this;
    }

    public TrackMaterial build() {
        TrackMaterial material = new TrackMaterial(id, trackType, block, models);
        TrackMaterial.ALL.put(id, material);
        return material;
    }
}
