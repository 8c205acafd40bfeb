// Stand-in for Create's SpecialModels: Flywheel models of partials.
package com.simibubi.create.foundation.render;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

public class SpecialModels {
    public static Model flatChunk(PartialModel partial) {
        return new Flat(partial);
    }

    public record Flat(PartialModel partial) implements Model {}
}
