// Stand-in for Create's CarriageBogey: a bogey riding on two travelling points.
package com.simibubi.create.content.trains.entity;

import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.graph.TrackGraph;

import net.createmod.catnip.data.Couple;
import net.minecraft.world.phys.Vec3;

public class CarriageBogey {
    AbstractBogeyBlock<?> type;
    public Carriage carriage;
    Couple<TravellingPoint> points;
    private final BogeyStyle style;
    public float yaw, pitch;

    public CarriageBogey(AbstractBogeyBlock<?> type, BogeyStyle style, TravellingPoint leading, TravellingPoint trailing) {
        this.type = type;
        this.style = style;
        points = Couple.create(leading, trailing);
    }

    public TravellingPoint leading() {
        return points.getFirst();
    }

    public TravellingPoint trailing() {
        return points.getSecond();
    }

    public BogeyStyle getStyle() {
        return style;
    }

    public Vec3 getAnchorPosition() {
        return getAnchorPosition(false);
    }

    public Vec3 getAnchorPosition(boolean flipUpsideDown) {
        if (leading().edge == null || trailing().edge == null)
            return null;
        TrackGraph graph = carriage.train.graph;
        return leading().getPosition(graph, flipUpsideDown).add(trailing().getPosition(graph, flipUpsideDown)).scale(.5);
    }

    /**
     * Takes no arguments and only sets yaw and pitch; Create's version receives the contraption
     * entity and distance moved and also spins the wheels.
     */
    public void updateAngles() {
        if (leading().edge == null || trailing().edge == null)
            return;
        TrackGraph graph = carriage.train.graph;
        Vec3 d = leading().getPosition(graph).subtract(trailing().getPosition(graph));
        yaw = (float) Math.toDegrees(Math.atan2(d.x, d.z));
        pitch = (float) Math.toDegrees(Math.atan2(d.y, d.horizontalDistance()));
    }
}
