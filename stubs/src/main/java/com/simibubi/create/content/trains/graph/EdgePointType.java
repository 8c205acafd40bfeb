// Stand-in for Create's EdgePointType: a kind of point placed on track edges.
package com.simibubi.create.content.trains.graph;

import com.simibubi.create.content.trains.observer.TrackObserver;
import com.simibubi.create.content.trains.signal.TrackEdgePoint;

import java.util.function.Supplier;

public class EdgePointType<T extends TrackEdgePoint> {
    public static final EdgePointType<TrackObserver> OBSERVER = new EdgePointType<>(TrackObserver::new);

    private final Supplier<T> factory;

    public EdgePointType(Supplier<T> factory) {
        this.factory = factory;
    }

    public T create() {
        return factory.get();
    }
}
