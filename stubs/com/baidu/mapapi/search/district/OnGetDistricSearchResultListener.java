// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.OnGetDistricSearchResultListener (no registry serves the SDK).
package com.baidu.mapapi.search.district;

/** Receives the result of a DistrictSearch. */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
