// Stand-in for Create's IBE: a block with a block entity of one type, ticking smart block entities.
package com.simibubi.create.foundation.block;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    // a block calls this from its onRemove so that a smart block entity replaced by another block is destroyed
    static void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {
        if (state.getBlock() != newState.getBlock() && level.getBlockEntity(pos) instanceof SmartBlockEntity be)
            be.destroy();
    }

    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        if (!SmartBlockEntity.class.isAssignableFrom(getBlockEntityClass()))
            return null;
        return (l, pos, s, be) -> ((SmartBlockEntity) be).tick();
    }
}
