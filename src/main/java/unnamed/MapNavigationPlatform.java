package unnamed;

import ctrip.android.map.navigation.CTMapNavigationCallPlatform;

/**
 * Names the caller (hybrid page, CRN, ...) of a navigation or POI dialog, for the navigation logs.
 */
public class MapNavigationPlatform {
    /**
     * May be null; showMapNavigation and showMapPoi then pass no platform on.
     */
    public final CTMapNavigationCallPlatform platform;

    public MapNavigationPlatform(CTMapNavigationCallPlatform platform) {
        this.platform = platform;
    }

    public CTMapNavigationCallPlatform getPlatform() {
        return platform;
    }
}
