/*
 * A plain bean with a getter and setter per field, plus read-only aliases (getStartLocation,
 * getOrigin, getEndLocation, getDestination, getOriginName, getDestinationName) that return the
 * same start and end fields. Nothing is validated or derived except isStartEmpty, so any
 * combination of null fields can be stored.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * A route handed to map navigation: start (source, origin) and end (destination) points with
 * their titles, the travel mode (naviType: the page's navigateMode) and whether the route starts
 * from the user's current location (hideSelfApp: the page's navigateFromUserLocation; the start
 * point is then left out). Optional Baidu POI uids, Google addresses and place ids of both ends
 * go into those apps' URIs.
 * Without a start point the navigation app starts from the user's current location.
 */
@ProguardKeep
public class RouteInfo {
    /**
     * Null here is what isStartEmpty reports as an empty start.
     */
    private NavigationPoint sourcePoint;
    private NavigationPoint destPoint;
    private String sourceTitle;
    private String destTitle;
    /**
     * Stored as free text; no mode values are checked here.
     */
    private String naviType;
    /**
     * Defaults to false for a new instance, as Java booleans do.
     */
    private boolean hideSelfApp;
    /**
     * Unrelated to getOrigin, which returns the start point, not this uid.
     */
    private String originUid;
    private String destinationUid;
    private String originAddress;
    private String destinationAddress;
    private String originPlaceId;
    private String destinationPlaceId;

    public NavigationPoint getSourcePoint() {
        return sourcePoint;
    }

    public void setSourcePoint(NavigationPoint sourcePoint) {
        this.sourcePoint = sourcePoint;
    }

    public NavigationPoint getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(NavigationPoint destPoint) {
        this.destPoint = destPoint;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getDestTitle() {
        return destTitle;
    }

    public void setDestTitle(String destTitle) {
        this.destTitle = destTitle;
    }

    public String getNaviType() {
        return naviType;
    }

    public void setNaviType(String naviType) {
        this.naviType = naviType;
    }

    public boolean isHideSelfApp() {
        return hideSelfApp;
    }

    public void setHideSelfApp(boolean hideSelfApp) {
        this.hideSelfApp = hideSelfApp;
    }

    /**
     * True when no start point was given.
     */
    public boolean isStartEmpty() {
        // Looks only at sourcePoint; hideSelfApp and the start title, uid, address and place id do
        // not count, so a route with hideSelfApp true and a point set is not empty.
        return sourcePoint == null;
    }

    public String getOriginUid() {
        return originUid;
    }

    public void setOriginUid(String originUid) {
        this.originUid = originUid;
    }

    public String getDestinationUid() {
        return destinationUid;
    }

    public void setDestinationUid(String destinationUid) {
        this.destinationUid = destinationUid;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getOriginPlaceId() {
        return originPlaceId;
    }

    public void setOriginPlaceId(String originPlaceId) {
        this.originPlaceId = originPlaceId;
    }

    public String getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public void setDestinationPlaceId(String destinationPlaceId) {
        this.destinationPlaceId = destinationPlaceId;
    }

    /**
     * getStartLocation and getOrigin both read sourcePoint, so setSourcePoint changes all three
     * getters at once.
     */
    public NavigationPoint getStartLocation() {
        return sourcePoint;
    }

    /**
     * getEndLocation and getDestination read destPoint, the same field as getDestPoint.
     */
    public NavigationPoint getEndLocation() {
        return destPoint;
    }

    public NavigationPoint getOrigin() {
        return sourcePoint;
    }

    public NavigationPoint getDestination() {
        return destPoint;
    }

    /**
     * Reads sourceTitle, as getDestinationName reads destTitle; these name aliases have no setters
     * of their own.
     */
    public String getOriginName() {
        return sourceTitle;
    }

    public String getDestinationName() {
        return destTitle;
    }
}
