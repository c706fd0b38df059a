// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteResult (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a transit route search. */
public class TransitRouteResult extends SearchResult {

    public TransitRouteResult() {
    }

    public TransitRouteResult(ERRORNO error) {
        super(error);
    }
}
