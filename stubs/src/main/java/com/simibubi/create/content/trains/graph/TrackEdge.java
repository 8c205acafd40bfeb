// Stand-in for Create's TrackEdge: a straight edge between two nodes.
package com.simibubi.create.content.trains.graph;

import com.simibubi.create.content.trains.track.TrackMaterial;

import net.minecraft.world.phys.Vec3;

public class TrackEdge {
    public TrackNode node1, node2;
    private final TrackMaterial material;

    public TrackEdge(TrackNode node1, TrackNode node2, TrackMaterial material) {
        this.node1 = node1;
        this.node2 = node2;
        this.material = material;
    }

    public TrackMaterial getTrackMaterial() {
        return material;
    }

    /**
     * Straight-line length only; Create's edge measures its curve when it is a turn.
     */
    public double getLength() {
        return node1.getLocation().distanceTo(node2.getLocation());
    }

    public Vec3 getPosition(double t) {
        Vec3 a = node1.getLocation();
        return a.add(node2.getLocation().subtract(a).scale(t));
    }
}
