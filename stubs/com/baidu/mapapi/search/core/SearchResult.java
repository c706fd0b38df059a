// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult (no registry serves the SDK).
package com.baidu.mapapi.search.core;

/** The outcome of a Baidu search; error says whether and why it failed. */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        PERMISSION_UNFINISHED,
        KEY_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    /** The service's own status code of the search; 0 for none. */
    public int status;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
