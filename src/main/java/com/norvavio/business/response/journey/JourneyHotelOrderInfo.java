/*
 * Holds one hotel order from a journey response. Its @JsonKey fields are filled from the source
 * JSON, and two DateTime fields are derived afterwards. onParseComplete parses the check-in and
 * check-out strings, then reuses the check-in DateTime as the inherited departure date. The base
 * departure date of a hotel order is therefore its check-in time. Destination and order number are
 * passed to the base setters in the same step.
 */
package com.norvavio.business.response.journey;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyHotelOrderInfo extends JourneyBaseOrderInfo {

    @ParsedField
    @JsonKey(value = "Telephone")
    public String telephone;
    @ParsedField
    @JsonKey(value = "RoomName")
    public String roomName;
    @ParsedField
    @JsonKey(value = "IsStar")
    public boolean isStar;
    /**
     * star is parsed independently of isStar; nothing here links the two.
     */
    @ParsedField
    @JsonKey(value = "Star")
    public int star;
    @ParsedField
    @JsonKey(value = "CheckOutDate")
    public String checkOutDateStr;
    @ParsedField
    @JsonKey(value = "CheckInDate")
    public String checkInDateStr;
    @ParsedField
    @JsonKey(value = "HotelLogoUrl")
    public String hotelLogoUrl;
    @ParsedField
    @JsonKey(value = "Breakfast")
    public int breakfast;
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public int orderStatus;
    @ParsedField
    @JsonKey(value = "OrderID")
    public String orderId;
    @ParsedField
    @JsonKey(value = "Longitude")
    public double longitude;
    @ParsedField
    @JsonKey(value = "HotelName")
    public String hotelName;
    @ParsedField
    @JsonKey(value = "OrderStatusName")
    public String orderStatusName;
    @ParsedField
    @JsonKey(value = "MapType")
    public int mapType;
    @ParsedField
    @JsonKey(value = "Latitude")
    public double latitude;
    @ParsedField
    @JsonKey(value = "Diamond")
    public float diamond;
    @ParsedField
    @JsonKey(value = "Address")
    public String address;

    /**
     * Neither DateTime field is annotated, so both stay null until onParseComplete or their
     * setters fill them.
     */
    public DateTime checkInDate;


    public DateTime checkOutDate;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the same breakfast field as getBreakfast, so either name gives the same value.
     */
    public int getBreadfast() {
        return breakfast;
    }

    public int getBreakfast() {
        return breakfast;
    }

    public DateTime getCheckInDate() {
        return checkInDate;
    }

    public String getCheckInDateStr() {
        return checkInDateStr;
    }

    public DateTime getCheckOutDate() {
        return checkOutDate;
    }

    public String getCheckOutDateStr() {
        return checkOutDateStr;
    }

    public float getDiamond() {
        return diamond;
    }

    public String getHotelLogoUrl() {
        return hotelLogoUrl;
    }

    public String getHotelName() {
        return hotelName;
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

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getStar() {
        return star;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isStar() {
        return isStar;
    }

    @Override
    public void onParseComplete() {

        setType(HotelStaticTypes.OrderType.Hotel);
        // Must run before setDepartDate below, which reads checkInDate back through its getter.
        // Swapped, the departure date would be null or a stale earlier value.
        setCheckInDate(getDateTime(getCheckInDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setCheckOutDate(getDateTime(getCheckOutDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setDepartDate(getCheckInDate());
        // Destination is the inherited city name and id; this class has no city fields of its own.
        setDestination(getCityName());
        setDestinationId(getCityId());
        // The base order number is the OrderID value held in orderId.
        setOrderNo(getOrderId());
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes the same breakfast field as setBreakfast, so whichever is called last wins.
     */
    public void setBreadfast(int breadfast) {
        this.breakfast = breadfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    /**
     * Changing checkInDate here does not update the base departure date. That keeps the value set
     * in onParseComplete until it runs again.
     */
    public void setCheckInDate(DateTime checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckInDateStr(String checkInDateStr) {
        this.checkInDateStr = checkInDateStr;
    }

    /**
     * checkOutDate is only stored here; nothing passes it to the base class.
     */
    public void setCheckOutDate(DateTime checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setCheckOutDateStr(String checkOutDateStr) {
        this.checkOutDateStr = checkOutDateStr;
    }

    public void setDiamond(float diamond) {
        this.diamond = diamond;
    }

    public void setHotelLogoUrl(String hotelLogoUrl) {
        this.hotelLogoUrl = hotelLogoUrl;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setIsStar(boolean isStar) {
        this.isStar = isStar;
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
