/*
 * Lists the supported map providers, each with a display name and an integer code, and maps a code
 * back to its constant.
 */
package ctrip.android.map.adapter.type;

public enum CAdapterMapType {
    APPLE("AappleMap", 0), BAIDU("BaiduMap", 1), GOOGLE("GoogleMap", 2), GMS("GMSMap", 3), MAPBOX("Mapbox", 4), HMap("Harmony", 5),AMAP("AMap",6);

    private String name;

    private int  value;

    CAdapterMapType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans the constants in order and returns the first whose code matches; a code with no match,
     * such as 7, gives null.
     */
    public static CAdapterMapType convertMapTypeFromInt(int type){
        for (CAdapterMapType mapType : CAdapterMapType.values()) {
            if (type == mapType.getValue()) {
                return mapType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
