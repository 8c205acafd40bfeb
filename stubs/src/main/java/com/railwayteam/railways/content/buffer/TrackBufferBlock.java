// Stand-in for Steam 'n' Rails' TrackBufferBlock: the standard-gauge track buffer.
package com.railwayteam.railways.content.buffer;

import com.railwayteam.railways.registry.CRBlocks;
import com.simibubi.create.foundation.block.IBE;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class TrackBufferBlock extends Block implements IBE<TrackBufferBlockEntity> {
    public TrackBufferBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<TrackBufferBlockEntity> getBlockEntityClass() {
        return TrackBufferBlockEntity.class;
    }

    @Override
    public BlockEntityType<TrackBufferBlockEntity> getBlockEntityType() {
        return CRBlocks.BUFFER_BE;
    }
}
