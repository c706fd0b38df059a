/*
 * Serialized by fastjson as the argument of the page's drawPolyLine call, so field names are JSON
 * keys.
 */
package ctrip.android.map.google.model;

import java.io.Serializable;
import java.util.List;

public class CGooglePolylineParams implements Serializable {
    public List<CGoogleSimpleCoordinate> coords;
    public String strokeColor;
    public int strokeWeight;
    public int zIndex;
    public boolean isDashLine;
    public boolean businessCannotDelete;
    public String identify;
}
