// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.IndoorRouteResult (no registry serves the SDK).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of a indoor route search. */
public class IndoorRouteResult extends SearchResult {

    public IndoorRouteResult() {
    }

    public IndoorRouteResult(ERRORNO error) {
        super(error);
    }
}
