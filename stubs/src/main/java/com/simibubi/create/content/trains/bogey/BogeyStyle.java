// Stand-in for Create's BogeyStyle: a named bogey look.
package com.simibubi.create.content.trains.bogey;

import net.minecraft.resources.ResourceLocation;

public class BogeyStyle {
    public final ResourceLocation id;

    public BogeyStyle(ResourceLocation id) {
        this.id = id;
    }
}
