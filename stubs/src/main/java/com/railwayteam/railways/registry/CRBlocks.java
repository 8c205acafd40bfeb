// Stand-in for Steam 'n' Rails' block registry: the four track buffers and their block entity type (not registered).
package com.railwayteam.railways.registry;

import com.railwayteam.railways.content.buffer.MonoTrackBufferBlock;
import com.railwayteam.railways.content.buffer.NarrowTrackBufferBlock;
import com.railwayteam.railways.content.buffer.TrackBufferBlock;
import com.railwayteam.railways.content.buffer.TrackBufferBlockEntity;
import com.railwayteam.railways.content.buffer.WideTrackBufferBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Plain blocks with default properties and an unregistered block entity type, unlike Steam 'n'
 * Rails, which creates these through its registry.
 */
public class CRBlocks {
    public static final TrackBufferBlock TRACK_BUFFER = new TrackBufferBlock(Properties.of());
    public static final NarrowTrackBufferBlock TRACK_BUFFER_NARROW = new NarrowTrackBufferBlock(Properties.of());
    public static final WideTrackBufferBlock TRACK_BUFFER_WIDE = new WideTrackBufferBlock(Properties.of());
    public static final MonoTrackBufferBlock TRACK_BUFFER_MONO = new MonoTrackBufferBlock(Properties.of());
    public static final BlockEntityType<TrackBufferBlockEntity> BUFFER_BE = BlockEntityType.Builder
        .of((pos, state) -> new TrackBufferBlockEntity(CRBlocks.BUFFER_BE, pos, state),
            TRACK_BUFFER, TRACK_BUFFER_NARROW, TRACK_BUFFER_WIDE, TRACK_BUFFER_MONO)
        .build(null);
}
