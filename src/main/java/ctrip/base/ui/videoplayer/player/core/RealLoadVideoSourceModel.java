package ctrip.base.ui.videoplayer.player.core;

/**
 * The address a player really loads for one video: the complete cache file, the cache proxy URL
 * or the original URL.
 */
public class RealLoadVideoSourceModel {

    /**
     * 实际加载的地址
     */
    public String relLoadUrl;

    /**
     * True when relLoadUrl is a completely cached local file.
     */
    public boolean isCachePath;

    /**
     * True when the video itself is a local file (no download, no cache).
     */
    public boolean isLocalPath;

    public RealLoadVideoSourceModel(String relLoadUrl, boolean isCachePath) {
        this.relLoadUrl = relLoadUrl;
        this.isCachePath = isCachePath;
    }

    /**
     * Only this constructor sets isLocalPath; the two-argument form leaves it false.
     */
    public RealLoadVideoSourceModel(String relLoadUrl, boolean isCachePath, boolean isLocalPath) {
        this.relLoadUrl = relLoadUrl;
        this.isCachePath = isCachePath;
        this.isLocalPath = isLocalPath;
    }
}
