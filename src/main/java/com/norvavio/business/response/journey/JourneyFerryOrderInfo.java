/*
 * A ferry order read from JSON, adding departure and destination codes, names and time strings and
 * a direction to the base city fields. Its onParseComplete fills the base class's derived fields
 * (type, departDate, orderNo, destination and destinationId) from the parsed values, and it must
 * run after parsing before those getters return anything. The status fields are redeclared here
 * and the status accessors overridden, so status is read from and written to this class's fields
 * rather than the base ones.
 */
package com.norvavio.business.response.journey;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes.OrderType;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyFerryOrderInfo extends JourneyBaseOrderInfo {
    /**
     * orderId holds the parsed order number; onParseComplete copies it into the base orderNo so
     * that code which knows only JourneyBaseOrderInfo can read it.
     */
    @ParsedField
    @JsonKey(value = "OrderNo")
    public String orderId;
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public String orderStatusName;
    /**
     * Not parsed, so it stays 0 unless setOrderStatus is called; only the status name comes from
     * JSON.
     */
    public int orderStatus;
    @ParsedField
    @JsonKey(value = "DepartureDateTime")
    public String departureDateTimeStr;
    /**
     * onParseComplete sets neither DateTime field, so both stay null unless their setters are
     * used, while the departure string feeds the base departDate instead.
     */
    public DateTime departureDate;
    @ParsedField
    @JsonKey(value = "DepartureCode")
    public String departureCode;
    @ParsedField
    @JsonKey(value = "DepartureName")
    public String departureName;
    @ParsedField
    @JsonKey(value = "DestinationDateTime")
    public String destinationDateTimeStr;
    public DateTime destinationDate;
    @ParsedField
    @JsonKey(value = "DestinationCode")
    public String destinationCode;
    @ParsedField
    @JsonKey(value = "DestinationName")
    public String destinationName;
    @ParsedField
    @JsonKey(value = "Direction")
    public int direction;

    public String getDepartureCode() {
        return departureCode;
    }

    public DateTime getDepartureDate() {
        return departureDate;
    }

    public String getDepartureDateTimeStr() {
        return departureDateTimeStr;
    }

    public String getDepartureName() {
        return departureName;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public DateTime getDestinationDate() {
        return destinationDate;
    }

    public String getDestinationDateTimeStr() {
        return destinationDateTimeStr;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public int getDirection() {
        return direction;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        return this.orderStatus;
    }

    @Override
    public String getOrderStatusName() {
        return this.orderStatusName;
    }

    /**
     * The order of steps here does not matter, since each one reads only parsed fields. A null or
     * empty departure string gives a null departDate. Destination and destinationId come from the
     * base CityName and CityID keys, not from DestinationName or DestinationCode.
     */
    @Override
    public void onParseComplete() {
        this.setType(OrderType.Ferry);
        this.setDepartDate(this.getDateTime(this.getDepartureDateTimeStr(), "yyyy-MM-dd HH:mm:ss"));
        this.setOrderNo(this.getOrderId());
        this.setDestination(this.getCityName());
        this.setDestinationId(this.getCityId());
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public void setDepartureDate(DateTime departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureDateTimeStr(String departureDateTimeStr) {
        this.departureDateTimeStr = departureDateTimeStr;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    public void setDestinationDate(DateTime destinationDate) {
        this.destinationDate = destinationDate;
    }

    public void setDestinationDateTimeStr(String destinationDateTimeStr) {
        this.destinationDateTimeStr = destinationDateTimeStr;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setOrderStatus(int status) {
        this.orderStatus = status;
    }

    @Override
    public void setOrderStatusName(String statusName) {
        this.orderStatusName = statusName;
    }
}
