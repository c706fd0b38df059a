/*
 * Holds the settings for one map view around a hotel as a mutable Serializable bean: channel, stay
 * dates, city and hotel ids, a latitude/longitude pair, map type, reload URL and title. Its
 * setters store values as given with no checks. All ten fields travel together through Java
 * serialization.
 */
package com.norvavio.business;

import java.io.Serializable;

public class MapSurroundingInfo implements Serializable {

    private String channel;
    /**
     * Both dates are plain strings. Nothing here parses them or checks that check-out comes after
     * check-in.
     */
    private String checkInDate;
    private String checkOutDate;
    private int cityId;
    private int hotelId;
    /**
     * Until set, the coordinates are 0.0 and the ids and mapType are 0. An unset pair therefore
     * reads as a real point on the map, not as a missing one.
     */
    private double latitude;
    private double longitude;
    private int mapType;
    private String reloadUrl;
    private String title;

    public String getChannel() {
        return channel;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public int getCityId() {
        return cityId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMapType() {
        return mapType;
    }

    public String getReloadUrl() {
        return reloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
