// Stand-in for Create's TransformableBlockEntity: a block entity moved by a structure transform.
package com.simibubi.create.api.contraption.transformable;

import com.simibubi.create.content.contraptions.StructureTransform;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface TransformableBlockEntity {
    void transform(BlockEntity be, StructureTransform transform);
}
