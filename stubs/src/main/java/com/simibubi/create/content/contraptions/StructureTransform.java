// Stand-in for Create's StructureTransform: quarter turns about Y, then an offset.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;

/**
 * Rotates about Y only, with no mirroring, unlike Create's class.
 */
public class StructureTransform {
    public final BlockPos offset;
    public final int quarterTurns;

    public StructureTransform(BlockPos offset, int quarterTurns) {
        this.offset = offset;
        this.quarterTurns = quarterTurns;
    }

    public BlockPos applyWithoutOffset(BlockPos pos) {
        for (int i = 0; i < (quarterTurns & 3); i++)
            pos = new BlockPos(-pos.getZ(), pos.getY(), pos.getX());
        return pos;
    }

    public BlockPos apply(BlockPos pos) {
        return applyWithoutOffset(pos).offset(offset);
    }
}
