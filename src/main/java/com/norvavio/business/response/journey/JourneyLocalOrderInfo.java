/*
 * Holds one local order from a journey response. onParseComplete parses the DepartureDate string
 * into effectiveDate and uses that as the base departure date. With no city field of its own, the
 * order gets a fixed empty destination and destination id -2.
 */
package com.norvavio.business.response.journey;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyLocalOrderInfo extends JourneyBaseOrderInfo {

    public DateTime effectiveDate;
    /**
     * Two IDs are kept: OrderID goes to localOrderId and OrderNo to orderId. Only orderId becomes
     * the base order number.
     */
    @ParsedField
    @JsonKey(value = "OrderID")
    public String localOrderId;
    @ParsedField
    @JsonKey(value = "OrderNo")
    public String orderId;
    @ParsedField
    @JsonKey(value = "DepartureDate")
    public String effectiveDateStr;
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public int orderStatus;
    /**
     * The status text comes from the OrderStatusDes key rather than OrderStatusName.
     */
    @ParsedField
    @JsonKey(value = "OrderStatusDes")
    public String orderStatusName;
    @ParsedField
    @JsonKey(value = "ProductName")
    public String productName;

    public DateTime getEffectiveDate() {
        return effectiveDate;
    }

    public String getEffectiveDateStr() {
        return effectiveDateStr;
    }

    public String getLocalOrderId() {
        return localOrderId;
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

    public String getProductName() {
        return productName;
    }

    @Override
    public void onParseComplete() {

        setType(HotelStaticTypes.OrderType.Local);
        // effectiveDate must be set before setDepartDate reads it back through getEffectiveDate,
        // or the departure date would be null.
        setEffectiveDate(getDateTime(getEffectiveDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setDepartDate(getEffectiveDate());
        // Destination is blank and its id -2 whatever the parsed data holds; the tour order type
        // uses -1 instead.
        setDestination("");
        setDestinationId(-2);
        setOrderNo(getOrderId());
    }

    public void setEffectiveDate(DateTime effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEffectiveDateStr(String effectiveDateStr) {
        this.effectiveDateStr = effectiveDateStr;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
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

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
