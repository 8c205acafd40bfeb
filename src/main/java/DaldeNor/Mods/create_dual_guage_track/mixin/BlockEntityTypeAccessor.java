/*
 * Mixin generates the bodies at runtime, so callers cast a BlockEntityType to this interface to
 * reach its block set.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for BlockEntityType.validBlocks, allowing the set to be read and replaced.
 */
@Mixin(BlockEntityType.class)
public interface BlockEntityTypeAccessor {
    /**
     * Returns the field's current set itself, not a copy made by the accessor.
     */
    @Accessor("validBlocks")
    Set<Block> cdg$getValidBlocks();

    @Mutable
    @Accessor("validBlocks")
    void cdg$setValidBlocks(Set<Block> validBlocks);
}
