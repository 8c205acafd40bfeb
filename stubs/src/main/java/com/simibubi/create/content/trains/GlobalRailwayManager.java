// Stand-in for Create's GlobalRailwayManager: trains by id and edge points by (type, position).
package com.simibubi.create.content.trains;

import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.content.trains.signal.TrackEdgePoint;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;

public class GlobalRailwayManager {
    public Map<UUID, Train> trains = new HashMap<>();
    public final Map<Pair<EdgePointType<?>, BlockPos>, TrackEdgePoint> points = new LinkedHashMap<>();
}
