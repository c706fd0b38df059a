/*
 * Holds one flight order from a journey response, filled through @JsonKey-annotated public fields
 * whose keys name the source JSON properties. onParseComplete reads those fields once they are
 * set. It turns the two time strings into DateTime values and passes the order type, departure
 * date, order number and destination to inherited base setters, so code working with the base type
 * reads them there. Raw strings and derived dates live side by side. The setters do not keep them
 * in step, so changing a time string later leaves the dates stale until onParseComplete runs
 * again.
 */
package com.norvavio.business.response.journey;

import java.util.List;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyFlightOrderInfo extends JourneyBaseOrderInfo {
    @ParsedField
    @JsonKey(value = "CtripOrderID")
    public long ctripOrderID;
    @ParsedField
    @JsonKey(value = "OrderID")
    public String orderId;
    @ParsedField
    @JsonKey(value = "FlightNumber")
    public String flightNumber;
    @ParsedField
    @JsonKey(value = "DepartureCity")
    public JourneyAirlineCityAirportInfo departureCity;
    @ParsedField
    @JsonKey(value = "DepartureAirport")
    public JourneyAirlineCityAirportInfo departAirport;
    @ParsedField
    @JsonKey(value = "ArrivalCity")
    public JourneyAirlineCityAirportInfo arrivalCity;
    @ParsedField
    @JsonKey(value = "ArrivalAirport")
    public JourneyAirlineCityAirportInfo arrivalAirport;
    @ParsedField
    @JsonKey(value = "IsTransit")
    public boolean isTransit;
    @ParsedField
    @JsonKey(value = "HasStop")
    public boolean hasStop;
    /**
     * Raw departure time string and the only source of the departure date. onParseComplete parses
     * it and hands the result to the inherited setDepartDate instead of keeping a DateTime field
     * here.
     */
    @ParsedField
    @JsonKey(value = "GoTime")
    public String departTimeStr;
    /**
     * Not annotated, so it is never filled from JSON. Only onParseComplete, from arrivalTimeStr,
     * or setArrivalDate sets it, and it is null before either runs. Being protected, subclasses
     * can reach it directly.
     */
    protected DateTime arrivalDate;
    @ParsedField
    @JsonKey(value = "ToTime")
    public String arrivalTimeStr;
    @ParsedField
    @JsonKey(value = "OrderDate")
    public String orderDate;
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public int orderStatus;
    @ParsedField
    @JsonKey(value = "OrderStatusName")
    public String orderStatusName;
    @ParsedField
    @JsonKey(value = "CabinTypeName")
    public String cabinTypeName;
    @ParsedField
    @JsonKey(value = "OrderAmount")
    public double orderAmount;
    @ParsedField
    @JsonKey(value = "FlightChangeNotify")
    public FlightChangeNotifyInfo flightChangeNotify;
    @ParsedField
    @JsonKey(value = "Airlines")
    public List<JourneyAirlineCityAirportInfo> alirelines;
    @ParsedField
    @JsonKey(value = "CrossDays")
    public int crossDays;


    public List<JourneyAirlineCityAirportInfo> getAlirelines() {
        return alirelines;
    }

    public JourneyAirlineCityAirportInfo getArrivalAirport() {
        return arrivalAirport;
    }

    public JourneyAirlineCityAirportInfo getArrivalCity() {
        return arrivalCity;
    }

    public DateTime getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTimeStr() {
        return arrivalTimeStr;
    }

    public String getCabinTypeName() {
        return cabinTypeName;
    }

    public int getCrossDays() {
        return crossDays;
    }

    public long getCtripOrderID() {
        return ctripOrderID;
    }

    public JourneyAirlineCityAirportInfo getDepartAirport() {
        return departAirport;
    }

    public String getDepartTimeStr() {
        return departTimeStr;
    }

    public JourneyAirlineCityAirportInfo getDepartureCity() {
        return departureCity;
    }

    public FlightChangeNotifyInfo getFlightChangeNotify() {
        return flightChangeNotify;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Overrides the base accessor so callers holding the base type get the status parsed into this
     * class's own field.
     */
    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public boolean isHasStop() {
        return hasStop;
    }

    /**
     * Reads the isTransit field; writes go through setIsTransit rather than a setTransit method.
     */
    public boolean isTransit() {
        return isTransit;
    }

    @Override
    public void onParseComplete() {

        // The type is a fixed flight value, set before anything else and independent of the parsed
        // data.
        setType(HotelStaticTypes.OrderType.Flight);
        // Both times use the same pattern: four-digit year down to seconds, with 24-hour hours.
        // How a null or mismatched string is handled is left to the inherited getDateTime.
        setDepartDate(getDateTime(getDepartTimeStr(), "yyyy-MM-dd HH:mm:ss"));
        setArrivalDate(getDateTime(getArrivalTimeStr(), "yyyy-MM-dd HH:mm:ss"));
        // The order number given to the base is the string OrderID, not the numeric ctripOrderID.
        setOrderNo(getOrderId());
        // Destination comes from the inherited city name and id, not from arrivalCity or
        // arrivalAirport.
        setDestination(getCityName());
        setDestinationId(getCityId());

    }

    public void setAlirelines(List<JourneyAirlineCityAirportInfo> alirelines) {
        this.alirelines = alirelines;
    }

    public void setArrivalAirport(JourneyAirlineCityAirportInfo arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setArrivalCity(JourneyAirlineCityAirportInfo arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    /**
     * Replaces the value derived in onParseComplete without touching arrivalTimeStr, so the two
     * can disagree afterwards.
     */
    public void setArrivalDate(DateTime arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalTimeStr(String arrivalTimeStr) {
        this.arrivalTimeStr = arrivalTimeStr;
    }

    public void setCabinTypeName(String cabinTypeName) {
        this.cabinTypeName = cabinTypeName;
    }

    public void setCrossDays(int crossDays) {
        this.crossDays = crossDays;
    }

    public void setCtripOrderID(long ctripOrderID) {
        this.ctripOrderID = ctripOrderID;
    }

    public void setDepartAirport(JourneyAirlineCityAirportInfo departAirport) {
        this.departAirport = departAirport;
    }

    public void setDepartTimeStr(String departTimeStr) {
        this.departTimeStr = departTimeStr;
    }

    public void setDepartureCity(JourneyAirlineCityAirportInfo departureCity) {
        this.departureCity = departureCity;
    }

    public void setFlightChangeNotify(FlightChangeNotifyInfo flightChangeNotify) {
        this.flightChangeNotify = flightChangeNotify;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }

    /**
     * Writes the isTransit field, pairing with isTransit() above.
     */
    public void setIsTransit(boolean isTransit) {
        this.isTransit = isTransit;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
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
}
