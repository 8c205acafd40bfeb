package DaldeNor.Mods.create_dual_guage_track.content;

import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.graph.TrackNode;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.createmod.catnip.data.Pair;

/**
 * Routing policy for track edges of differing gauge.
 */
public final class GaugeRouting {

    private GaugeRouting() {}

    /**
     * Track types allowed for the current graph search on this thread, set between
     * begin(...) and end().
     */
    private static final ThreadLocal<Set<TrackMaterial.TrackType>> VALID = new ThreadLocal<>();

    /**
     * Every begin must be followed by end on the same thread, or the set remains in place for
     * later work on that thread.
     */
    public static void begin(Set<TrackMaterial.TrackType> trackTypes) {
        VALID.set(trackTypes);
    }

    public static void end() {
        VALID.remove();
    }

    /**
     * Drops options whose track type is outside the active set, unless that would
     * leave no options or change nothing.
     */
    public static Pair<Boolean, List<Map.Entry<TrackNode, TrackEdge>>> filter(
            Pair<Boolean, List<Map.Entry<TrackNode, TrackEdge>>> options) {

        Set<TrackMaterial.TrackType> valid = VALID.get();
        // With no active set, or fewer than two options, there is no choice to narrow.
        if (valid == null || options.getSecond().size() < 2)
            return options;

        var allowed = options.getSecond().stream()
            .filter(e -> valid.contains(e.getValue().getTrackMaterial().trackType))
            .toList();

        // Filtering out every option would leave no route, so the full list is kept in that case.
        if (allowed.isEmpty() || allowed.size() == options.getSecond().size())
            return options;
        // The boolean flag passes through unchanged.
        return Pair.of(options.getFirst(), allowed);
    }
}
