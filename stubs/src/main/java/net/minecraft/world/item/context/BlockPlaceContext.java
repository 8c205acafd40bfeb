// Stand-in for Minecraft's BlockPlaceContext: where an item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext c) {
        super(c.getLevel(), c.getPlayer(), c.getHand(), c.getItemInHand(), c.hitResult);
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos hit = hitResult.getBlockPos();
        // Replaces only air; Minecraft replaces any replaceable block.
        return getLevel().getBlockState(hit).is(Blocks.AIR) ? hit : hit.relative(hitResult.getDirection());
    }
}
