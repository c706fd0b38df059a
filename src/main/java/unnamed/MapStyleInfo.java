package unnamed;

/**
 * A custom Baidu map style, named by its style id from the Baidu style platform.
 */
public class MapStyleInfo {
    /**
     * An id from the Baidu style platform, not a file path.
     */
    private final String styleId;

    public MapStyleInfo(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleId() {
        return styleId;
    }
}
