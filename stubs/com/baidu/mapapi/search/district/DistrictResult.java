// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictResult (no registry serves the SDK).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** A district found by DistrictSearch: its city, centre and boundary polylines. */
public class DistrictResult extends SearchResult {
    public int cityCode;
    public String cityName;
    public LatLng centerPt;
    private List<List<LatLng>> polylines;

    public DistrictResult() {
    }

    public DistrictResult(ERRORNO error) {
        super(error);
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }

    public void setPolylines(List<List<LatLng>> polylines) {
        this.polylines = polylines;
    }
}
