// Stand-in for Steam 'n' Rails' NarrowTrackBufferBlock: the narrow-gauge track buffer.
package com.railwayteam.railways.content.buffer;

public class NarrowTrackBufferBlock extends TrackBufferBlock {
    public NarrowTrackBufferBlock(Properties properties) {
        super(properties);
    }
}
