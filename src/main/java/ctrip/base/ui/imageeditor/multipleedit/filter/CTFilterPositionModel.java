package ctrip.base.ui.imageeditor.multipleedit.filter;

/**
 * Where one filter sits in the filter list: its index, the group it belongs to and its resource
 * path.
 */
public class CTFilterPositionModel {
    /**
     * Plain holder: no field is checked, and the strings may be null.
     */
    public int index;
    public String groupName;
    public String path;
}
