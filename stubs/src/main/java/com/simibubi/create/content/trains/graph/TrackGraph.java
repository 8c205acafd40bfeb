// Stand-in for Create's TrackGraph: nodes and their outgoing edges.
package com.simibubi.create.content.trains.graph;

import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TrackGraph {
    private final Map<TrackNode, Map<TrackNode, TrackEdge>> connections = new LinkedHashMap<>();

    public TrackNode addNode(Vec3 pos, ResourceKey<Level> dimension) {
        TrackNode node = new TrackNode(new TrackNodeLocation(pos, dimension));
        connections.put(node, new LinkedHashMap<>());
        return node;
    }

    public void connect(TrackNode a, TrackNode b, TrackMaterial material) {
        getConnectionsFrom(a).put(b, new TrackEdge(a, b, material));
        getConnectionsFrom(b).put(a, new TrackEdge(b, a, material));
    }

    public Map<TrackNode, TrackEdge> getConnectionsFrom(TrackNode node) {
        // An unknown node gets stored with no edges here; Create returns an empty map without
        // storing it.
        return connections.computeIfAbsent(node, n -> new LinkedHashMap<>());
    }
}
