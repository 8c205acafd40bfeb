package DaldeNor.Mods.create_dual_guage_track.registry;

import DaldeNor.Mods.create_dual_guage_track.Config;
import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.DualGaugeGeometry;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;

import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.Arrays;
import java.util.List;
import java.util.function.DoubleSupplier;

import net.minecraft.resources.ResourceLocation;

/**
 * The dual-gauge family: which gauges a rail carries, where its rails sit, and what it is called.
 * <p>
 * The track materials and the creative tab walk {@link #ALL} rather than restating any of it per material.
 */
public final class GaugePair {

    /**
     * One outer gauge of a multi-gauge pair.
     *
     * @param gauge           the gauge itself, e.g. {@code CRTrackType.NARROW_GAUGE}
     * @param plainHalfGauge  half of its nominal width, in blocks
     * @param sharedRail      the gauge's single <em>shared</em> rail: the one it runs on together with
     *                        the pair's centred gauge. Negative for the left gauge, positive for the
     *                        right.
     * @param modelCentreline the gauge's {@code e2} position as modelled —
     *                        {@code (sharedRail + modelThirdRail) / 2}.
     * @param live            its current centreline — what routing reads.
     */
    public record OffsetGauge(
            TrackMaterial.TrackType gauge,
            double plainHalfGauge,
            double sharedRail,
            double modelCentreline,
            DoubleSupplier live) {
        /**
         * Reads the supplier on every call, so a changed config value shows on the next read.
         */
        public double centreline() { return live.getAsDouble(); }
    }

    public final TrackMaterial.TrackType trackType;
    /** Base-variant track/item registry name, e.g. {@code standard_narrow_gauge}. */
    public final String baseName;
    /** Human-readable name used to build wood-variant lang labels, e.g. {@code "Standard & Narrow Dual Gauge"}. */
    public final String langName;

    /** The pair's centred gauge. */
    public final TrackMaterial.TrackType centredGauge;
    /** {@link #centredGauge}'s half-width, in blocks. */
    public final double centredHalfGauge;
    /**
     * The outer gauges, each beside the centred one.
     *
     * Each records both its modelled and its live centreline, for the same reason
     * {@link #thirdRail()} does.
     */
    public final List<OffsetGauge> offsetGauges;
    /**
     * Fixed at construction; offset centrelines are derived from it, not from the live value.
     */
    private final double modelThirdRail;
    private final DoubleSupplier thirdRail;

    // ────────────────────────────────────────────────────────────────────────────────────────────────
    // NAMING. baseName is the track block id and typeId the track type id; worlds store both, so
    // renaming either breaks existing saves.
    // ────────────────────────────────────────────────────────────────────────────────────────────────

    private GaugePair(String typeId, String baseName, String langName, TrackMaterial.TrackType centredGauge,
                      double centredHalfGauge, double modelThirdRail, DoubleSupplier liveThirdRail,
                      Spec... outerGauges) {
        // Each pair builds its own TrackType, so it is never identical to any existing gauge's
        // type.
        this.trackType = new TrackMaterial.TrackType(id(typeId), DualGaugeTrackBlock::new);
        this.baseName = baseName;
        this.langName = langName;
        this.centredGauge = centredGauge;
        this.centredHalfGauge = centredHalfGauge;
        this.modelThirdRail = modelThirdRail;
        // Without a live supplier, the third rail stays where the model puts it.
        this.thirdRail = liveThirdRail != null ? liveThirdRail : () -> modelThirdRail;
        this.offsetGauges = Arrays.stream(outerGauges)
                .map(s -> {
                    // E.g. STANDARD_NARROW's narrow gauge: (-0.965 + 0.09) / 2 = -0.4375. For
                    // WIDE_STANDARD_NARROW, narrow gives (-1.465 - 0.4375) / 2 = -0.95125 and
                    // standard gives (1.465 - 0.4375) / 2 = 0.51375.
                    double centreline = (s.sharedRail() + modelThirdRail) / 2.0;
                    // Without a live supplier, the live centreline stays the modelled one.
                    return new OffsetGauge(s.gauge(), s.plainHalfGauge(), s.sharedRail(),
                            centreline, s.live() != null ? s.live() : () -> centreline);
                })
                .toList();
    }

    /**
     * One outer gauge of a pair, as written down. Its modelled centreline is derived.
     *
     * @param plainHalfGauge half of the gauge's nominal width, in blocks
     * @param sharedRail     the rail it runs on together with the centred gauge
     * @param live           its current centreline — what routing reads;
     *                       {@code null} for one that does not move
     */
    private record Spec(TrackMaterial.TrackType gauge, double plainHalfGauge, double sharedRail, DoubleSupplier live) {}

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Create_dual_guage_track.MODID, path);
    }

    /** The pair's third rail at this moment. */
    public double thirdRail() { return thirdRail.getAsDouble(); }

    /**
     * The third rail where the track <em>model</em> puts it, independent of its live position.
     */
    public double modelThirdRail() { return modelThirdRail; }

    /** @return {@code gauge}'s {@code OffsetGauge}, if this pair has it. */
    public OffsetGauge offsetFor(TrackMaterial.TrackType gauge) {
        // Compares by reference, so gauge must be the very TrackType instance passed in the Spec.
        for (OffsetGauge s : offsetGauges)
            if (s.gauge() == gauge)
                return s;
        return null;
    }

    /** Whether a bogey of this gauge can run on a rail of this pair at all. */
    public boolean carries(TrackMaterial.TrackType bogeyGauge) {
        // The centred gauge has no OffsetGauge entry, so it needs its own check.
        return bogeyGauge == centredGauge || offsetFor(bogeyGauge) != null;
    }

    /**
     * Where {@code bogeyGauge} runs laterally on this pair, as an {@code e2} offset from the rail's
     * midpoint. {@code 0} for the centred gauge; for an outer gauge its live position.
     */
    public double lateralOffsetFor(TrackMaterial.TrackType bogeyGauge) {
        OffsetGauge s = offsetFor(bogeyGauge);
        // 0 both for the centred gauge and for a gauge this pair does not carry; use carries() to
        // tell them apart.
        return s == null ? 0 : s.centreline();
    }

    /** Standard gauge centred, narrow gauge beside it. */
    public static final GaugePair STANDARD_NARROW = new GaugePair(
            "standard_narrow_gauge", "standard_narrow_gauge", "Standard & Narrow Dual Gauge",
            TrackMaterial.TrackType.STANDARD, DualGaugeGeometry.STANDARD_HALF_GAUGE, DualGaugeGeometry.NARROW_RAIL,
            () -> Config.centerRailOffset,
            new Spec(CRTrackMaterials.CRTrackType.NARROW_GAUGE, DualGaugeGeometry.NARROW_HALF_GAUGE,
                    DualGaugeGeometry.SHARED_RAIL, () -> Config.narrowLateralOffset));

    /**
     * Wide gauge centred, with narrow and standard gauges on either side.
     */
    public static final GaugePair WIDE_STANDARD_NARROW = new GaugePair(
            "wide_standard_narrow_gauge", "wide_standard_narrow_gauge", "Wide, Standard & Narrow Triple Gauge",
            CRTrackMaterials.CRTrackType.WIDE_GAUGE, DualGaugeGeometry.WIDE_HALF_GAUGE,
            DualGaugeGeometry.TRIPLE_THIRD_RAIL, null,
            new Spec(CRTrackMaterials.CRTrackType.NARROW_GAUGE, DualGaugeGeometry.NARROW_HALF_GAUGE,
                    -DualGaugeGeometry.WIDE_HALF_GAUGE, null),
            // Positive: on the opposite side from the narrow gauge.
            new Spec(TrackMaterial.TrackType.STANDARD, DualGaugeGeometry.STANDARD_HALF_GAUGE,
                    DualGaugeGeometry.WIDE_HALF_GAUGE, null));

    /** Every pair, in registration order. */
    public static final List<GaugePair> ALL = List.of(STANDARD_NARROW, WIDE_STANDARD_NARROW);

    /**
     * Matches by reference against each pair's own TrackType. Any other type, including
     * TrackType.STANDARD, gives null.
     */
    public static GaugePair of(TrackMaterial.TrackType type) {
        for (GaugePair pair : ALL)
            if (pair.trackType == type)
                return pair;
        return null;
    }

    public static GaugePair of(TrackMaterial material) {
        // A null material gives null.
        return material == null ? null : of(material.trackType);
    }
}
