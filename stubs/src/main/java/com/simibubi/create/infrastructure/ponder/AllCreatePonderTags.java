// Stand-in for Create's AllCreatePonderTags: the tag ids the add-on uses.
package com.simibubi.create.infrastructure.ponder;

import net.minecraft.resources.ResourceLocation;

public final class AllCreatePonderTags {
    public static final ResourceLocation TRAIN_RELATED = ResourceLocation.fromNamespaceAndPath("create", "train_related");
}
