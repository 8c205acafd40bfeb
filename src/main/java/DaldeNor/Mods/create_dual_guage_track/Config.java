package DaldeNor.Mods.create_dual_guage_track;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Mod-bus subscriber, so onLoad gets this mod's config load and reload events. That is how in-game
 * edits reach the static fields below.
 */
@EventBusSubscriber(modid = Create_dual_guage_track.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue DUAL_GAUGE_TRACK_LOGGING = BUILDER
            .comment("Logs the dual-gauge geometry during setup for quick validation")
            .define("enableDualGaugeTrackLogging", true);

    /**
     * Minimum 1 keeps a gauge width from being zero. An out-of-range value in the file is
     * corrected by the spec, not passed through.
     */
    private static final ModConfigSpec.IntValue STANDARD_GAUGE_MM = BUILDER
            .comment("Standard gauge width in millimeters")
            .defineInRange("standardGaugeMillimeters", 1435, 1, Integer.MAX_VALUE);

    private static final ModConfigSpec.IntValue NARROW_GAUGE_MM = BUILDER
            .comment("Narrow gauge width in millimeters")
            .defineInRange("narrowGaugeMillimeters", 1000, 1, Integer.MAX_VALUE);

    private static final ModConfigSpec.IntValue SHARED_RAIL_OFFSET_MM = BUILDER
            .comment("Distance from the shared rail to the opposing rail line in millimeters")
            .defineInRange("sharedRailOffsetMillimeters", 0, 0, Integer.MAX_VALUE);

    // Live-tunable calibration (lateral block-offset toward the shared rail for narrow bogeys).
    // Default matches the baked-in narrow centreline.
    private static final ModConfigSpec.DoubleValue NARROW_LATERAL_OFFSET = BUILDER
            .comment("LIVE-TUNABLE calibration: lateral offset (in blocks) applied to a NARROW-gauge bogey when it",
                    "rides dual-gauge track, shifting it toward the shared rail (negative = toward the shared rail).",
                    "Edit and SAVE this file while in-game to see it apply without restarting. The default puts the",
                    "narrow pair exactly one Steam 'n' Rails narrow gauge from the shared rail.")
            .defineInRange("narrowLateralOffset", DualGaugeGeometry.NARROW_CENTERLINE, -1.0, 1.0);

    // Third/centre-rail lateral offset on CURVED and SLOPED (bezier) dual-gauge track, applied when the
    // curve geometry is baked, so it needs a chunk/track rebake to take effect. The default matches the
    // narrow rail of the straight models.
    private static final ModConfigSpec.DoubleValue CENTER_RAIL_OFFSET = BUILDER
            .comment("Lateral offset (in blocks) of the rendered third/centre rail on CURVED and SLOPED (bezier)",
                    "dual-gauge track, measured along the edge's intrinsic normal so it stays on a consistent",
                    "physical side regardless of travel direction (gauge-aware; +normal is the NARROW-gauge side,",
                    "matching narrowLateralOffset's convention). 0 = dead centre. Requires a chunk/track reload to",
                    "re-bake curve geometry after changing. The default matches the straight models' third rail.")
            .defineInRange("centerRailOffset", DualGaugeGeometry.NARROW_RAIL, -1.0, 1.0);

    // How many blocks a gauge transition spreads its slide over — where multi-gauge track runs into
    // plain track, and on each side of a crossover where the gauges change sides. It must match
    // server ↔ client or trains won't follow the rails. Shorter runs just use what they have.
    private static final ModConfigSpec.IntValue TRANSITION_BLOCKS = BUILDER
            .comment("How many blocks a transition spreads its slide over: where multi-gauge track runs into plain track,",
                    "and on each side of a crossover where the gauges change sides (so a crossover is twice this long). Shorter runs use what",
                    "they have. Existing track picks up a change when a neighbouring block changes or the track is re-laid.",
                    "Keep it the same on the server and every client, or trains won't follow the rails exactly.")
            .defineInRange("transitionBlocks", 6, 2, 16);

    /**
     * Must come after every define above. Static initialisers run top to bottom, so a define
     * placed below this line would not be in the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Plain static copies the rest of the mod reads. They hold Java defaults (false, 0, 0.0) until
     * the first config event fires.
     */
    public static boolean enableDualGaugeTrackLogging;
    public static int standardGaugeMillimeters;
    public static int narrowGaugeMillimeters;
    public static int sharedRailOffsetMillimeters;
    public static double narrowLateralOffset;
    public static double centerRailOffset;
    /**
     * Starts at the spec default of 6, so code reading it before the config loads still gets a
     * value inside the 2..16 range.
     */
    public static int transitionBlocks = 6;

    /**
     * Runs on the first load and on every reload. Saving the file in-game refreshes every field,
     * though centerRailOffset only shows after a rebake.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        enableDualGaugeTrackLogging = DUAL_GAUGE_TRACK_LOGGING.get();
        standardGaugeMillimeters = STANDARD_GAUGE_MM.get();
        narrowGaugeMillimeters = NARROW_GAUGE_MM.get();
        sharedRailOffsetMillimeters = SHARED_RAIL_OFFSET_MM.get();
        narrowLateralOffset = NARROW_LATERAL_OFFSET.get();
        centerRailOffset = CENTER_RAIL_OFFSET.get();
        transitionBlocks = TRANSITION_BLOCKS.get();
    }
}
