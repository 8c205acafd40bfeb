// Stand-in for Steam 'n' Rails' WideTrackBufferBlock: the wide-gauge track buffer.
package com.railwayteam.railways.content.buffer;

public class WideTrackBufferBlock extends TrackBufferBlock {
    public WideTrackBufferBlock(Properties properties) {
        super(properties);
    }
}
