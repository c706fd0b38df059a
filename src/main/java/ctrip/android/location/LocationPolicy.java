package ctrip.android.location;

public enum LocationPolicy {
    BD("baidu"), // 百度定位
    BD_GMS("baidu_google"), // 百度定位 + GMS
    System("system"), // 系统定位
    GMS_System("google_system"),  // GMS + 系统定位
    GD("gaode"), // 高德定位
    GD_BD("gaode_baidu"); // 高德定位 + 百度定位

    /**
     * Written into failure reports as locationPolicy, so changing a value changes the reported
     * data.
     */
    public final String description;

    LocationPolicy(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
