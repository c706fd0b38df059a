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

    private DimenResources() {}
}
