package ctrip.android.map.model;

/**
 * 地图类型: the map engine a view or a navigation link uses. The value is what CRN passes
 * (0 is the Baidu map).
 */
public enum MapType {
    /**
     * getValue, not the ordinal, is the number CRN passes, so reordering the constants keeps each
     * value.
     */
    BAIDU("baidu", 0),
    GOOGLE("google", 1),
    GAODE("gaode", 2),
    TENCENT("tencent", 3);

    private final String name;
    private final int value;

    MapType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
