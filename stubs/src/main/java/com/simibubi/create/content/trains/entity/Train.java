// Stand-in for Create's Train: carriages moved along the graph each tick; keeps passed observers alive.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.observer.TrackObserver;
import com.simibubi.create.content.trains.signal.TrackEdgePoint;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Train {
    public UUID id;
    public TrackGraph graph;
    public List<Carriage> carriages;
    public double speed;
    public TravellingPoint.SteerDirection manualSteer = TravellingPoint.SteerDirection.NONE;

    public Train(UUID id, TrackGraph graph, List<Carriage> carriages) {
        this.id = id;
        this.graph = graph;
        this.carriages = carriages;
        for (Carriage carriage : carriages)
            carriage.train = this;
    }

    /**
     * Points travel independently, so nothing keeps carriages together if they take different
     * routes; observers are set and cleared by distance here, whereas in Create points passing
     * them set them and observers time out themselves.
     */
    public void tick(Level level) {
        Vec3 up = new Vec3(0, 1, 0);
        for (Carriage carriage : carriages)
            for (CarriageBogey bogey : carriage.bogeys)
                if (bogey != null)
                    for (TravellingPoint point : bogey.points)
                        point.travel(graph, speed, point.steer(manualSteer, up));
        for (TrackEdgePoint p : Create.RAILWAYS.points.values()) {
            if (!(p instanceof TrackObserver observer) || p.position == null)
                continue;
            if (covers(Vec3.atBottomCenterOf(p.position.above())))
                observer.keepAlive(this);
            else if (id.equals(observer.getCurrentTrain()))
                observer.keepAlive(null);
        }
    }

    private boolean covers(Vec3 target) {
        for (Carriage carriage : carriages) {
            Vec3 a = carriage.getLeadingPoint().getPosition(graph);
            Vec3 b = carriage.getTrailingPoint().getPosition(graph);
            if (a == null || b == null)
                continue;
            Vec3 ab = b.subtract(a);
            double len = ab.lengthSqr();
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, target.subtract(a).dot(ab) / len));
            if (a.add(ab.scale(t)).distanceTo(target) <= 1)
                return true;
        }
        return false;
    }
}
