/*
 * Lists the coordinate systems a fix can be in. Each has a name used to match text, a description
 * and a number.
 */
package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 坐标系统类型
 */
@ProguardKeep
public enum CTCoordinateType {
    /**坐标系统类型：未知*/
    UNKNOWN("Unknown", "未知", 0),

    /**
     * 坐标系统类型：标准坐标系
     */
    WGS84("WGS84", "标准坐标系", 1),

    /**
     * 坐标系统类型：火星坐标系<br>
     * 坐标系统类型为GCJ-02
     */
    GCJ02("GCJ02", "火星坐标系", 2),

    /**
     * 坐标系统类型：百度地图坐标系
     */
    BD09LL("BD-09LL", "百度坐标系", 3);

    CTCoordinateType(String name, String dis, int value) {
        this.name = name;
        this.dis = dis;
        this.value = value;
    }

    private String name;
    private String dis;
    private int value;

    public String getDis() {
        return dis;
    }

    /**
     * The setters change the shared enum constant for the whole process. Changing a name also
     * changes what CTCoordinate2D.parseCoor matches.
     */
    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
