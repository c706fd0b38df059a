/*
 * Looks up a district boundary through the Baidu map district search and hands it to a callback
 * wrapped in a MapBeanConfig. searchDistrict validates the options, registers a one-shot listener
 * and starts the search. The listener turns the result's city code, name, centre point and
 * polylines into a ChartData, converting each point to AdapterLatLng. Successes go through
 * sendResult with enabled true and the ChartData as target, and failures go through sendError with
 * enabled false and the reason as name. Both senders do nothing when the callback is null.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearcher {
    public static void reportError(DistrictSearchCallback callback, String failReason) {
        sendError(callback, failReason);
    }

    public static void reportResult(DistrictSearchCallback callback, ChartData boundaryResult) {
        sendResult(callback, boundaryResult);
    }

    public static void sendError(DistrictSearchCallback callback, String failReason) {
        if (callback != null) {
            MapBeanConfig resultCallback = new MapBeanConfig();
            resultCallback.setEnabled(false);
            resultCallback.setName(failReason);
            callback.onResult(resultCallback);
        }
    }

    public static void sendResult(DistrictSearchCallback callback, ChartData boundaryResult) {
        if (callback != null) {
            MapBeanConfig baseCallbackResult = new MapBeanConfig();
            baseCallbackResult.setEnabled(true);
            baseCallbackResult.setTarget(boundaryResult);
            callback.onResult(baseCallbackResult);
        }
    }

    public static void searchDistrict(DistrictSearchOptions options, final DistrictSearchCallback callback) {
        // A null options object or an empty city name fails at once, before any search is created;
        // the district name is passed on without any check.
        if (options == null) {
            sendError(callback, "param is null");
            return;
        }
        String cityName = options.getCityName();
        String districtName = options.getDistrictName();
        if (TextUtils.isEmpty(cityName)) {
            sendError(callback, "Illegal parameters:" + options.toString());
            return;
        }
        final DistrictSearch districtSearch = DistrictSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {

            @Override
            public void onGetDistrictResult(DistrictResult result) {
                // A null result or any error code other than NO_ERROR is a failure; the reason is
                // "SearchResult error," followed by the code's name, or by nothing when the result
                // or its code is null.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    DistrictSearchCallback districtSearchCallback = callback;
                    StringBuilder append = new StringBuilder().append("SearchResult error,");
                    String errorText = (result == null || result.error == null) ? "" : result.error.toString();
                    DistrictSearcher.reportError(districtSearchCallback, append.append(errorText).toString());
                } else {
                    ChartData boundary = new ChartData();
                    boundary.setWeight(result.cityCode);
                    boundary.setLabel(result.cityName);
                    LatLng cityLatLng = result.centerPt;
                    if (cityLatLng != null) {
                        boundary.setConfig(new AdapterLatLng(CoordinateSystems.system, cityLatLng.latitude, cityLatLng.longitude));
                    }
                    List<List<AdapterLatLng>> adapterPolylines = new ArrayList<>();
                    List<List<LatLng>> offersPolylines = result.getPolylines();
                    // Each polyline becomes a list of AdapterLatLng in the same order; groups stay
                    // unset when the result has no polylines.
                    if (offersPolylines != null && offersPolylines.size() > 0) {
                        for (List<LatLng> polyline : offersPolylines) {
                            List<AdapterLatLng> adapterPolyline = new ArrayList<>();
                            for (LatLng latLng : polyline) {
                                adapterPolyline.add(new AdapterLatLng(CoordinateSystems.system, latLng.latitude, latLng.longitude));
                            }
                            adapterPolylines.add(adapterPolyline);
                        }
                        boundary.setGroups(adapterPolylines);
                    }
                    // A search without error but with no polyline groups is still reported as a
                    // failure, so a success always carries at least one group.
                    if (boundary.getGroups() != null && boundary.getGroups().size() > 0) {
                        DistrictSearcher.reportResult(callback, boundary);
                    } else {
                        DistrictSearcher.reportError(callback, "SearchResult NO ERROR but data is empty");
                    }
                }
                // The search instance is destroyed after each result, success or failure, so each
                // searchDistrict call uses its own instance once.
                districtSearch.destroy();
            }
        });
        // Any Throwable from starting the search becomes a failure whose reason holds the
        // throwable's text, so it does not propagate to the caller.
        try {
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(cityName).districtName(districtName));
        } catch (Throwable e) {
            sendError(callback, "Throwable:" + e.toString());
        }
    }
}
