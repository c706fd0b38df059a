package unnamed;

/**
 * The attributes the map views read from XML: MapStrokeText (map_stroke_color, map_stroke_width)
 * for CMapStrokeTextView and CMapViewStyle (bizType) for the Baidu map view. Each array lists its
 * attrs in ascending id order, as obtainStyledAttributes expects, and the index constants point
 * into it.
 */
public final class MapStyleables {
    /**
     * Order matters: the index constants below are positions in this array.
     */
    public static final int[] MapStrokeText = {R.attr.map_stroke_color, R.attr.map_stroke_width};
    public static final int MapStrokeText_map_stroke_color = 0;
    public static final int MapStrokeText_map_stroke_width = 1;

    /**
     * bizType is the only attr here, so its index is 0.
     */
    public static final int[] CMapViewStyle = {R.attr.bizType};
    public static final int CMapViewStyle_bizType = 0;

    private MapStyleables() {
    }
}
