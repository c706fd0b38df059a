/*
 * Mixes two kinds of dimension ids: the first five copy R.dimen and follow each build, while the
 * rest are integer literals that keep their values whatever the resource table assigns. Code
 * reading either kind sees a plain int, so the difference shows only when resources are added,
 * removed or renumbered.
 */
package unnamed;

/**
 * Dimension resource ids, read from the generated R so each one is the id the resource table gives
 * that name.
 */
public final class DimenResources {
    public static final int c_map_location_default_width = R.dimen.c_map_location_default_width;
    public static final int c_map_location_sensor_width = R.dimen.c_map_location_sensor_width;
    public static final int cmap_flight_lable_low_price_marker_triangle_translationy = R.dimen.cmap_flight_lable_low_price_marker_triangle_translationy;
    public static final int font_marker_oneline_text = R.dimen.font_marker_oneline_text;
    public static final int font_size_12 = R.dimen.font_size_12;

    // Fixed ids; they must match the ids the build assigns.
    public static final int dp_0 = 2131099880;
    public static final int dp_15 = 2131099883;
    public static final int dp_5 = 2131099886;
    public static final int slv_default_corner = 2131100706;
    public static final int slv_padding_horizontal = 2131100707;
    public static final int slv_padding_vertical = 2131100708;

    private DimenResources() {}
}
