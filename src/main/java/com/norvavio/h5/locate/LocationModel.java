package com.norvavio.h5.locate;

/** The current location as province, city and district (for a municipality the province is ""). */
public class LocationModel {

    private String province = "";
    private String city = "";
    private String area = "";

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
