package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * What a district (boundary) search looks for: a city and, optionally, a district in it. Parsed
 * from the JSON the CRN side sends.
 */
@ProguardKeep
public class DistrictSearchOptions {
    public String cityName;
    public String districtName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public String toString() {
        return "DistrictSearchOptions{cityName='" + cityName + "', districtName='" + districtName + "'}";
    }
}
