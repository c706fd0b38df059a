// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapBaseIndoorMapInfo (no registry serves the SDK).
package com.baidu.mapapi.map;

import java.util.ArrayList;

/** The indoor map of a building: its id, the floor shown and all its floors. */
public final class MapBaseIndoorMapInfo {

    /** The outcome of switching an indoor map's floor. */
    public enum SwitchFloorError {
        SWITCH_OK,
        FLOOR_INFO_ERROR,
        FLOOR_OVERLFLOW,
        FOCUSED_ID_ERROR,
        SWITCH_ERROR
    }

    private final String id;
    private final String curFloor;
    private final ArrayList<String> floors;

    public MapBaseIndoorMapInfo(String id, String curFloor, ArrayList<String> floors) {
        this.id = id;
        this.curFloor = curFloor;
        this.floors = floors;
    }

    public String getID() {
        return id;
    }

    public String getCurFloor() {
        return curFloor;
    }

    public ArrayList<String> getFloors() {
        return floors;
    }
}
