// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteNode (no registry serves the SDK).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A node of a route: a titled point. */
public class RouteNode {
    private LatLng location;
    private String title;
    private String uid;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
