// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteResult (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a biking route search. */
public class BikingRouteResult extends SearchResult {

    public BikingRouteResult() {
    }

    public BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
