// Stand-in for Steam 'n' Rails' TrackBufferBlockItem: places the buffer of the clicked track's gauge above it.
package com.railwayteam.railways.content.buffer;

import com.railwayteam.railways.registry.CRBlocks;
import com.railwayteam.railways.registry.CRTrackMaterials.CRTrackType;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class TrackBufferBlockItem extends Item {
    public TrackBufferBlockItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Block block = level.getBlockState(pos).getBlock();
        if (!(block instanceof TrackBlock))
            return InteractionResult.FAIL;
        TrackMaterial.TrackType type = ((TrackBlock) block).getMaterial().trackType;
        Block buffer = type == CRTrackType.NARROW_GAUGE ? CRBlocks.TRACK_BUFFER_NARROW
            : type == CRTrackType.WIDE_GAUGE ? CRBlocks.TRACK_BUFFER_WIDE
            : type == CRTrackType.MONORAIL ? CRBlocks.TRACK_BUFFER_MONO : CRBlocks.TRACK_BUFFER;
        // This stub places the buffer straight above the clicked track in one use, unlike the
        // mod's item, which picks the track first, then places.
        level.setBlock(pos.above(), buffer.defaultBlockState(), 3);
        if (level.getBlockEntity(pos.above()) instanceof TrackBufferBlockEntity be)
            be.edgePoint.setTarget(pos);
        return InteractionResult.SUCCESS;
    }
}
