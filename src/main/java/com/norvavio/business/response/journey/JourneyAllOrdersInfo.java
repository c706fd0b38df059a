/*
 * Gathers orders into six lists, one for each order kind (ferry, flight, hotel, local, package and
 * tour), each read from its own list key. After parsing, onParseComplete passes the same call on
 * to every element so that each order can fill in its derived fields, and JourneyAllOrdersListInfo
 * starts this from the root. The lists are held by reference: the getters return them and the
 * setters replace them without copying.
 */
package com.norvavio.business.response.journey;

import com.norvavio.business.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonKey;
import unnamed.ParsedField;

public class JourneyAllOrdersInfo extends BaseResponse implements Serializable {
    @ParsedField
    @JsonKey(value = "FerryOrderInfoList")
    private List<JourneyFerryOrderInfo> ferryOrders;
    @ParsedField
    @JsonKey(value = "FlightOrderInfoList")
    private List<JourneyFlightOrderInfo> flightOrders;
    @ParsedField
    @JsonKey(value = "HotelOrderInfoList")
    private List<JourneyHotelOrderInfo> hotelOrders;
    @ParsedField
    @JsonKey(value = "LocalOrderInfoList")
    private List<JourneyLocalOrderInfo> localOrders;
    @ParsedField
    @JsonKey(value = "PackageOrderInfoList")
    private List<JourneyPackageOrderInfo> packageOrders;
    @ParsedField
    @JsonKey(value = "TourOrderInfoList")
    private List<JourneyTourOrderInfo> tourOrders;

    /**
     * Returns null, not an empty list, when no list has been set.
     */
    public List<JourneyFerryOrderInfo> getFerryOrders() {
        return this.ferryOrders;
    }

    public List<JourneyFlightOrderInfo> getFlightOrders() {
        return this.flightOrders;
    }

    public List<JourneyHotelOrderInfo> getHotelOrders() {
        return this.hotelOrders;
    }

    public List<JourneyLocalOrderInfo> getLocalOrders() {
        return this.localOrders;
    }

    public List<JourneyPackageOrderInfo> getPackageOrders() {
        return this.packageOrders;
    }

    public List<JourneyTourOrderInfo> getTourOrders() {
        return this.tourOrders;
    }

    /**
     * Visits the lists in a fixed order (hotel, flight, package, tour, local, ferry) and skips any
     * list that is null, while an empty list does nothing. A null element inside a list throws
     * NullPointerException at its call. Each element's onParseComplete runs once for every call of
     * this method, so calling it twice runs every element's post-parse step again.
     */
    @Override
    public void onParseComplete() {
        if (this.hotelOrders != null) {
            for (JourneyHotelOrderInfo hotelOrder : this.hotelOrders) {
                hotelOrder.onParseComplete();
            }
        }
        if (this.flightOrders != null) {
            for (JourneyFlightOrderInfo flightOrder : this.flightOrders) {
                flightOrder.onParseComplete();
            }
        }
        if (this.packageOrders != null) {
            for (JourneyPackageOrderInfo packageOrder : this.packageOrders) {
                packageOrder.onParseComplete();
            }
        }
        if (this.tourOrders != null) {
            for (JourneyTourOrderInfo tourOrder : this.tourOrders) {
                tourOrder.onParseComplete();
            }
        }
        if (this.localOrders != null) {
            for (JourneyLocalOrderInfo localOrder : this.localOrders) {
                localOrder.onParseComplete();
            }
        }
        if (this.ferryOrders != null) {
            for (JourneyFerryOrderInfo ferryOrder : this.ferryOrders) {
                ferryOrder.onParseComplete();
            }
        }
    }

    /**
     * The parameter name differs from the field, but the effect matches the other setters: the
     * list passed in replaces ferryOrders.
     */
    public void setFerryOrders(List<JourneyFerryOrderInfo> journeyOrderInfos) {
        this.ferryOrders = journeyOrderInfos;
    }

    public void setFlightOrders(List<JourneyFlightOrderInfo> flightOrders) {
        this.flightOrders = flightOrders;
    }

    public void setHotelOrders(List<JourneyHotelOrderInfo> hotelOrders) {
        this.hotelOrders = hotelOrders;
    }

    public void setLocalOrders(List<JourneyLocalOrderInfo> localOrders) {
        this.localOrders = localOrders;
    }

    public void setPackageOrders(List<JourneyPackageOrderInfo> packageOrders) {
        this.packageOrders = packageOrders;
    }

    public void setTourOrders(List<JourneyTourOrderInfo> tourOrders) {
        this.tourOrders = tourOrders;
    }
}
