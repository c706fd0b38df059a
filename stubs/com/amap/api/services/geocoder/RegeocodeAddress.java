// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.RegeocodeAddress (no registry serves the search SDK).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String province;
    private String city;
    private String district;
    private String formatAddress;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }
}
