// Stand-in for Create's TrackTargetingBlockItem: select a track, then place a block targeting it.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class TrackTargetingBlockItem extends BlockItem {
    private static final String KEY = "SelectedPos";

    /**
     * The edge point type is dropped here; Create's item keeps it.
     */
    public TrackTargetingBlockItem(Block block, Properties properties, EdgePointType<?> type) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        CompoundTag tag = context.getItemInHand().getOrCreateTag();
        if (level.getBlockState(clicked).getBlock() instanceof TrackBlock) {
            // Only the position is stored, not the direction along the track or any curve, which
            // Create's item also records.
            tag.putIntArray(KEY, new int[] {clicked.getX(), clicked.getY(), clicked.getZ()});
            return InteractionResult.SUCCESS;
        }
        if (!tag.contains(KEY))
            return InteractionResult.FAIL;
        int[] t = tag.getIntArray(KEY);
        BlockPos placed = new BlockPlaceContext(context).getClickedPos();
        InteractionResult result = super.useOn(context);
        if (result == InteractionResult.SUCCESS && level.getBlockEntity(placed) instanceof SmartBlockEntity be
            && be.getBehaviour(TrackTargetingBehaviour.TYPE) != null)
            be.getBehaviour(TrackTargetingBehaviour.TYPE).setTarget(new BlockPos(t[0], t[1], t[2]));
        return result;
    }
}
