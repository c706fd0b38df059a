// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapCustomStyleOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

/** Which custom style to load: an online style id or a local style file. */
public class MapCustomStyleOptions {
    private String customStyleId;
    private String localCustomStylePath;

    public MapCustomStyleOptions customStyleId(String id) {
        customStyleId = id;
        return this;
    }

    public MapCustomStyleOptions localCustomStylePath(String path) {
        localCustomStylePath = path;
        return this;
    }

    public String getCustomMapStyleId() {
        return customStyleId;
    }

    public String getLocalCustomStyleFilePath() {
        return localCustomStylePath;
    }
}
