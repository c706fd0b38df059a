// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteResult (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** The routes a masstransit route search found. */
public class MassTransitRouteResult extends SearchResult {
    private List<MassTransitRouteLine> routeLines = new ArrayList<>();

    public MassTransitRouteResult() {
    }

    public MassTransitRouteResult(ERRORNO error) {
        super(error);
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public void setRouteLines(List<MassTransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }
}
