package DaldeNor.Mods.create_dual_guage_track;

/** Baked-block-unit geometry for the dual-gauge track: the rail lines and the narrow bogey's position as compile-time constants. */
public final class DualGaugeGeometry {
    private DualGaugeGeometry() {}

    /**
     * Lateral positions in blocks. Shared rail -0.965, standard +0.965. Narrow rail = -0.965 + 2 ×
     * 0.5275 = 0.09, and narrow centreline = -0.965 + 0.5275 = -0.4375.
     */
    public static final double STANDARD_HALF_GAUGE = 0.965;
    public static final double NARROW_HALF_GAUGE = 0.5275;
    public static final double WIDE_HALF_GAUGE = STANDARD_HALF_GAUGE + 0.5;
    public static final double SHARED_RAIL = -STANDARD_HALF_GAUGE;
    /** Standard rail, opposite the shared rail. */
    public static final double STANDARD_RAIL = STANDARD_HALF_GAUGE;
    /** Narrow rail, one narrow gauge from the shared rail. */
    public static final double NARROW_RAIL = SHARED_RAIL + 2 * NARROW_HALF_GAUGE;
    /** Narrow bogey centreline, one narrow half-gauge from the shared rail. */
    public static final double NARROW_CENTERLINE = SHARED_RAIL + NARROW_HALF_GAUGE;
    // Third/centre rail for the three-gauge mix; it sits on the narrow-bogey centreline.
    public static final double TRIPLE_THIRD_RAIL = NARROW_CENTERLINE;
}
