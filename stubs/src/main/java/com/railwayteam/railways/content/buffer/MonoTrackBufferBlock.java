// Stand-in for Steam 'n' Rails' MonoTrackBufferBlock: the monorail track buffer.
package com.railwayteam.railways.content.buffer;

public class MonoTrackBufferBlock extends TrackBufferBlock {
    public MonoTrackBufferBlock(Properties properties) {
        super(properties);
    }
}
