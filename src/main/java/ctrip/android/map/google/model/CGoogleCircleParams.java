package ctrip.android.map.google.model;

import java.io.Serializable;

/**
 * Serialized to JSON by fastjson for the drawCircle script call, so field names are the keys the
 * script receives. Colors are hex strings; coords is the center in Google coordinates.
 */
public class CGoogleCircleParams implements Serializable {
    public String identify;
    public String strokeColor;
    public String fillColor;
    /**
     * Both are whole numbers, so fractional widths or radii must be rounded before they are set.
     */
    public int lineWidth;
    public int radius;
    public CGoogleSimpleCoordinate coords;
}
