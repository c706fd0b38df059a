/*
 * Holds one tour order. onParseComplete parses the departure and return date strings and passes
 * the departure date to the base. It sets a fixed empty destination with id -1. It also derives
 * the status text from the integer status code, because no status text is read from JSON.
 */
package com.norvavio.business.response.journey;

import org.joda.time.DateTime;

import unnamed.HotelStaticTypes;
import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyTourOrderInfo extends JourneyBaseOrderInfo {
    @ParsedField
    @JsonKey(value = "OrderNo")
    public String orderId;
    @ParsedField
    @JsonKey(value = "DepartureDate")
    public String goDateStr;
    @ParsedField
    @JsonKey(value = "BackDepartureDate")
    public String backDateStr;
    @ParsedField
    @JsonKey(value = "ProductName")
    public String productName;
    public DateTime goDate;
    public DateTime backDate;
    /**
     * Not annotated, so it is filled only by the status mapping in onParseComplete or by
     * setOrderStatusName. It stays null for a status code other than 1, 2 or 3 on a fresh object.
     */
    public String orderStatusName;
    @ParsedField
    @JsonKey(value = "OrderStatus")
    public int orderStatus; // 订单状态【1：已留位；2：预订成功；3：已取消】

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
        setType(HotelStaticTypes.OrderType.Tour);
        // goDate must be parsed before setDepartDate reads it back through getGoDate.
        setGoDate(getDateTime(getGoDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setBackDate(getDateTime(getBackDateStr(), "yyyy-MM-dd HH:mm:ss"));
        setDepartDate(getGoDate());
        // Destination is blank with id -1 regardless of input; local orders use -2 instead.
        setDestination("");
        setDestinationId(-1);
        setOrderNo(getOrderId());

        // Runs after all other derivations. Codes 1, 2 and 3 each pick one fixed name; any other
        // code leaves the name untouched. For example, status 3 sets the third name, while status
        // 0 keeps null.
        if (getOrderStatus() == 1) {
            setOrderStatusName("已留位");
        } else if (getOrderStatus() == 2) {
            setOrderStatusName("預訂成功");
        } else if (getOrderStatus() == 3) {
            setOrderStatusName("已取消");
        }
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

    @Override
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Overwrites any name derived by onParseComplete. A later onParseComplete run replaces it
     * again only for codes 1 to 3.
     */
    @Override
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
