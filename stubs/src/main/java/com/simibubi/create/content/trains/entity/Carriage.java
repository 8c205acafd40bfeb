// Stand-in for Create's Carriage: one or two bogeys of a train.
package com.simibubi.create.content.trains.entity;

import net.createmod.catnip.data.Couple;

public class Carriage {
    public Train train;
    public Couple<CarriageBogey> bogeys;

    /**
     * Takes no bogey spacing, unlike Create's constructor, which also receives the distance
     * between the bogeys.
     */
    public Carriage(CarriageBogey leading, CarriageBogey trailing) {
        bogeys = Couple.create(leading, trailing);
        leading.carriage = this;
        if (trailing != null)
            trailing.carriage = this;
    }

    public CarriageBogey leadingBogey() {
        return bogeys.getFirst();
    }

    public CarriageBogey trailingBogey() {
        return isOnTwoBogeys() ? bogeys.getSecond() : leadingBogey();
    }

    public boolean isOnTwoBogeys() {
        return bogeys.getSecond() != null;
    }

    public TravellingPoint getLeadingPoint() {
        return leadingBogey().leading();
    }

    public TravellingPoint getTrailingPoint() {
        return trailingBogey().trailing();
    }
}
