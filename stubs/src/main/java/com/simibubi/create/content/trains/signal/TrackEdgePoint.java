// Stand-in for Create's TrackEdgePoint: base of points on track (host: the targeted track position).
package com.simibubi.create.content.trains.signal;

import net.minecraft.core.BlockPos;

public abstract class TrackEdgePoint {
    public BlockPos position;
}
