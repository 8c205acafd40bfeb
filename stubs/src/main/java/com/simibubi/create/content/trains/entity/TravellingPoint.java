// Stand-in for Create's TravellingPoint: a point moving along the track graph.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.graph.TrackNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.createmod.catnip.data.Pair;
import net.minecraft.world.phys.Vec3;

public class TravellingPoint {
    public TrackNode node1, node2;
    public TrackEdge edge;
    public double position;

    public enum SteerDirection { NONE, LEFT, RIGHT }

    public interface ITrackSelector
        extends BiFunction<TrackGraph, Pair<Boolean, List<Map.Entry<TrackNode, TrackEdge>>>, Map.Entry<TrackNode, TrackEdge>> {}

    public TravellingPoint(TrackNode node1, TrackNode node2, TrackEdge edge, double position) {
        this.node1 = node1;
        this.node2 = node2;
        this.edge = edge;
        this.position = position;
    }

    public Vec3 getPosition(TrackGraph graph) {
        return getPosition(graph, false);
    }

    // where a bogey rides: the point on the edge plus the track's (upward) normal, below it when flipped
    public Vec3 getPosition(TrackGraph graph, boolean flipped) {
        if (edge == null)
            return null;
        double length = edge.getLength();
        // The offset is always one block straight up or down, whatever the track's tilt; Create's
        // point adds the edge's own normal there instead.
        return edge.getPosition(length == 0 ? 0 : position / length).add(0, flipped ? -1 : 1, 0);
    }

    /**
     * A negative distance only shifts position back on the current edge and may leave it below
     * zero; Create's travel also crosses nodes going backwards.
     */
    public double travel(TrackGraph graph, double distance, ITrackSelector selector) {
        double moved = 0;
        while (edge != null) {
            double left = edge.getLength() - position;
            if (distance - moved <= left) {
                position += distance - moved;
                return distance;
            }
            moved += left;
            position = edge.getLength();
            List<Map.Entry<TrackNode, TrackEdge>> ways = new ArrayList<>();
            for (Map.Entry<TrackNode, TrackEdge> way : graph.getConnectionsFrom(node2).entrySet())
                if (way.getKey() != node1)
                    ways.add(way);
            if (ways.isEmpty())
                break;
            Map.Entry<TrackNode, TrackEdge> next = ways.size() == 1 ? ways.get(0) : selector.apply(graph, Pair.of(Boolean.TRUE, ways));
            node1 = node2;
            node2 = next.getKey();
            edge = next.getValue();
            position = 0;
        }
        return moved;
    }

    public ITrackSelector steer(SteerDirection direction, Vec3 upNormal) {
        return (graph, options) -> {
            Vec3 ahead = dir(edge);
            Map.Entry<TrackNode, TrackEdge> best = null;
            double bestScore = 0;
            for (Map.Entry<TrackNode, TrackEdge> way : options.getSecond()) {
                Vec3 d = dir(way.getValue());
                // cross·up is positive for a left turn
                double score = switch (direction) {
                    case NONE -> ahead.dot(d);
                    case LEFT -> ahead.cross(d).dot(upNormal);
                    case RIGHT -> -ahead.cross(d).dot(upNormal);
                };
                if (best == null || score > bestScore) {
                    best = way;
                    bestScore = score;
                }
            }
            return best;
        };
    }

    private static Vec3 dir(TrackEdge e) {
        return e.node2.getLocation().subtract(e.node1.getLocation()).normalize();
    }
}
