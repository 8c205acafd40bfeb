package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;

import com.simibubi.create.content.trains.track.TrackMaterial;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Per-{@link com.simibubi.create.content.trains.track.TrackMaterial} {@code segment_center.json}
 * and {@code seat.json} partials. Built from {@code CDGTrackMaterials.all()} so the partial set is
 * generated from the material list, not hand-written per track.
 *
 * <p>{@link #SEGMENT_CENTER_BASE} is the base-material center rail, used whenever no material or
 * no matching partial is available.
 */
public final class CDGPartials {
    /**
     * Must be declared before SEGMENT_CENTER_BASE, which reads it during static init. Class init
     * runs on first touch, which CDGPartials.init() forces during client setup.
     */
    private static final Map<ResourceLocation, PartialModel> SEGMENT_CENTER = allSegmentCenters();

    /** The base-material center rail. */
    public static final PartialModel SEGMENT_CENTER_BASE = SEGMENT_CENTER.get(CDGTrackMaterials.BASE_MATERIAL.id);

    private static final Map<ResourceLocation, PartialModel> SEAT = allSeats();

    /** Center rail for {@code material}, or the base rail when no material is supplied or its
     *  variant has no center rail. */
    public static PartialModel centerFor(TrackMaterial material) {
        // A null material and a material with no entry both fall back to the base rail.
        PartialModel p = material == null ? null : SEGMENT_CENTER.get(material.id);
        return p != null ? p : SEGMENT_CENTER_BASE;
    }

    /** Seat for {@code material}, or the base-material seat when none is found. */
    public static PartialModel seatFor(TrackMaterial material) {
        PartialModel p = material == null ? null : SEAT.get(material.id);
        return p != null ? p : SEAT.get(CDGTrackMaterials.BASE_MATERIAL.id);
    }

    private static Map<ResourceLocation, PartialModel> allSegmentCenters() {
        Map<ResourceLocation, PartialModel> map = new LinkedHashMap<>();
        // For a material whose id path is "x", this gives
        // create_dual_guage_track:block/track/x/segment_center.
        for (TrackMaterial material : CDGTrackMaterials.all())
            map.put(material.id, PartialModel.of(ResourceLocation.fromNamespaceAndPath(
                    Create_dual_guage_track.MODID,
                    "block/track/" + material.id.getPath() + "/segment_center")));
        // The copy is immutable and throws on a null key or value. It does not keep the
        // LinkedHashMap's order.
        return Map.copyOf(map);
    }

    private static Map<ResourceLocation, PartialModel> allSeats() {
        Map<ResourceLocation, PartialModel> map = new LinkedHashMap<>();
        // Same path scheme as the centre rails, ending in /seat instead.
        for (TrackMaterial material : CDGTrackMaterials.all())
            map.put(material.id, PartialModel.of(ResourceLocation.fromNamespaceAndPath(
                    Create_dual_guage_track.MODID,
                    "block/track/" + material.id.getPath() + "/seat")));
        return Map.copyOf(map);
    }

    private CDGPartials() {}

    /** Forces the partials above to be created. */
    public static void init() {}
}
