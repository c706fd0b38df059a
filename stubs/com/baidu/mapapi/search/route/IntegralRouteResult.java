// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.IntegralRouteResult (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a integral route search. */
public class IntegralRouteResult extends SearchResult {

    public IntegralRouteResult() {
    }

    public IntegralRouteResult(ERRORNO error) {
        super(error);
    }
}
