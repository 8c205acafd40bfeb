package DaldeNor.Mods.create_dual_guage_track;

/** The dual-gauge layout in millimetres, as the common config gives it; its text is what setup logs. */
public record DualGaugeTrackProfile(int standardGaugeMillimeters, int narrowGaugeMillimeters,
                                    int sharedRailOffsetMillimeters) {

    /** Standard and narrow gauge sharing one rail, from the config's values (1435, 1000 and 0 by default). */
    public static DualGaugeTrackProfile defaultEuropeanDualGauge() {
        return new DualGaugeTrackProfile(Config.standardGaugeMillimeters, Config.narrowGaugeMillimeters,
            Config.sharedRailOffsetMillimeters);
    }
}
