// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictSearch (no registry serves the SDK).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Looks up a district's boundary. The stand-in has no Baidu search service behind it: each
 * search answers its listener with RESULT_NOT_FOUND.
 */
public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the search was sent. */
    public boolean searchDistrict(DistrictSearchOption option) {
        if (destroyed || option == null || listener == null) {
            return false;
        }
        // The listener runs at once on the calling thread, before this returns; the Baidu SDK
        // answers later from its search service.
        listener.onGetDistrictResult(new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
