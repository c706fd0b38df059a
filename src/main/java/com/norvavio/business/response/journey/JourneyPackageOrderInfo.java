/*
 * Holds one package order: outbound and return date strings, an arrival city, a product and a
 * textual status. onParseComplete parses both dates and uses the outbound one as the base
 * departure date. The destination comes from the package's own ArrivalCityName and ArrivalCityID,
 * not from inherited city fields.
 */
package com.norvavio.business.response.journey;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyPackageOrderInfo extends JourneyBaseOrderInfo {

    @ParsedField
    @JsonKey(value = "ProductType")
    public int productType;
    @ParsedField
    @JsonKey(value = "BackDate")
    public String backDateStr;
    @ParsedField
    @JsonKey(value = "GoDate")
    public String goDateStr;
    @ParsedField
    @JsonKey(value = "ArrivalCityName")
    public String arrivalCityName;
    @ParsedField
    @JsonKey(value = "ArrivalCityID")
    public int arrivalCityID;
    @ParsedField
    @JsonKey(value = "PkgOrderNo")
    public String orderId;
    @ParsedField
    @JsonKey(value = "ProductName")
    public String productName;
    /**
     * The JSON key OrderStatus is read as a string into the status-name field. No integer status
     * field exists here, and getOrderStatus is not overridden, so the base class decides what it
     * returns.
     */
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public String orderStatusName;
    /**
     * Derived DateTime fields with no annotation; each is null until onParseComplete or its setter
     * fills it.
     */
    public DateTime backDate;

    public DateTime goDate;

    public int getArrivalCityID() {
        return arrivalCityID;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public DateTime getBackDate() {
        return backDate;
    }

    public String getBackDateStr() {
        return backDateStr;
    }

    public DateTime getGoDate() {
        return goDate;
    }

    public String getGoDateStr() {
        return goDateStr;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    public void onParseComplete() {

        setType(HotelStaticTypes.OrderType.Package);
        // goDate must be set before setDepartDate reads it back through getGoDate below.
        setGoDate(getDateTime(getGoDateStr(), "yyyy-MM-dd HH:mm:ss"));
        // backDate stays on this class only; onParseComplete passes no return date to the base.
        setBackDate(getDateTime(getBackDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setDepartDate(getGoDate());
        // Destination depends on ArrivalCityName and ArrivalCityID having been parsed; if absent,
        // the base gets null and 0.
        setDestination(getArrivalCityName());
        setDestinationId(getArrivalCityID());
        setOrderNo(getOrderId());
    }

    public void setArrivalCityID(int arrivalCityID) {
        this.arrivalCityID = arrivalCityID;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public void setBackDate(DateTime backDate) {
        this.backDate = backDate;
    }

    public void setBackDateStr(String backDateStr) {
        this.backDateStr = backDateStr;
    }

    public void setGoDate(DateTime goDate) {
        this.goDate = goDate;
    }

    public void setGoDateStr(String goDateStr) {
        this.goDateStr = goDateStr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Only the name setter is overridden, matching the single status getter above.
     */
    @Override
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
