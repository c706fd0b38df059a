// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.district.DistrictSearchOption (no registry serves the SDK).
package com.baidu.mapapi.search.district;

/** The city and district a DistrictSearch looks for. */
public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }
}
