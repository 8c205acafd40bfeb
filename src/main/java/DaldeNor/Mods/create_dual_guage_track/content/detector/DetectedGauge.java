/*
 * Three dial options, each holding an icon and a language key built from its lower-cased name;
 * they serve as values for a scroll-option dial. trackType maps each option to the track type that
 * passing bogeys are compared against.
 */
package DaldeNor.Mods.create_dual_guage_track.content.detector;

import com.railwayteam.railways.registry.CRIcons;
import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.gui.AllIcons;

import java.util.Locale;

/// The rail gauge a {@link GaugeDetectorBlock} looks for.
public enum DetectedGauge implements INamedIconOptions {

    /**
     * The block entity picks its default dial setting by ordinal, so the order of these constants
     * decides which option each dial index means.
     */
    NARROW(CRIcons.I_NARROW),
    STANDARD(CRIcons.I_STANDARD),
    WIDE(CRIcons.I_WIDE);

    private final AllIcons icon;
    private final String translationKey;

    DetectedGauge(AllIcons icon) {
        this.icon = icon;
        // For example, WIDE gives the key ending in "gauge.wide". Locale.ROOT keeps the
        // lower-casing the same under any system locale.
        this.translationKey = "create_dual_guage_track.gauge_detector.gauge." + name().toLowerCase(Locale.ROOT);
    }

    /// The {@link TrackMaterial.TrackType} a passing bogey must ride to match this option.
    public TrackMaterial.TrackType trackType() {
        // This switch has no default branch, so a new constant will not compile until it gets a
        // case here.
        return switch (this) {
            case NARROW -> CRTrackMaterials.CRTrackType.NARROW_GAUGE;
            case STANDARD -> TrackMaterial.TrackType.STANDARD;
            case WIDE -> CRTrackMaterials.CRTrackType.WIDE_GAUGE;
        };
    }

    @Override
    public AllIcons getIcon() {
        return icon;
    }

    @Override
    public String getTranslationKey() {
        return translationKey;
    }
}
