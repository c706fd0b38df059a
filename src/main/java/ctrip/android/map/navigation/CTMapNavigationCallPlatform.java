/*
 * Lists the callers of map navigation, each with the lowercase string id that getName returns.
 */
package ctrip.android.map.navigation;

/** 地图导航的调用方 */
public enum CTMapNavigationCallPlatform {
    CRN("crn"),
    CRN_CRNMAP("crn_crnmap"),
    HYBRID("hybrid"),
    FLUTTER("flutter"),
    NATIVE("native");

    private String name;

    CTMapNavigationCallPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
