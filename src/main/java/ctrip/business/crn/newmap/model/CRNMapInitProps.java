/*
 * Serializable start-up properties for a map view: an initial coordinate, zoom, biztype, an
 * overseas flag, a Google key and map id, and display flags.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CRNMapInitProps implements Serializable {

    public Coordinate coordinate;
    public String biztype;
    public boolean isOversea;
    public String googleKey;
    public String googleMapId;

    /**
     * Boxed Double, so it can stay null where the primitive fields fall back to 0 or false.
     */
    public Double zoom;
    public boolean bdShowOperateLayer;

    public int showMapType;
}
