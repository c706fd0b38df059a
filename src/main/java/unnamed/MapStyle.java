package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * A custom map style: an online style id, or a style file shipped in a hybrid package
 * (moduleName) under styleFileName; mapId names the style to the map.
 */
@ProguardKeep
public class MapStyle {
    /**
     * Names the style to the map, whether it comes from styleId or from a packaged file.
     */
    public String mapId;
    public String styleId;
    /**
     * Used with styleFileName for a style shipped in a hybrid package, in place of styleId.
     */
    public String moduleName;
    public String styleFileName;

    public String getMapId() {
        return mapId;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getStyleFileName() {
        return styleFileName;
    }
}
