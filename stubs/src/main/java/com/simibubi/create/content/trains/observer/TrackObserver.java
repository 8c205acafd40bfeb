// Stand-in for Create's TrackObserver: reports the train kept alive on it.
package com.simibubi.create.content.trains.observer;

import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.signal.TrackEdgePoint;

import java.util.UUID;

public class TrackObserver extends TrackEdgePoint {
    private UUID currentTrain;

    public boolean isActivated() {
        return currentTrain != null;
    }

    public UUID getCurrentTrain() {
        return currentTrain;
    }

    // null deactivates
    public void keepAlive(Train train) {
        currentTrain = train == null ? null : train.id;
    }
}
