package unnamed;

import android.net.Uri;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Hotel card of the home screen's trip list (bsType "HBS"). All fields are public and mutable.
 */
public class HotelCardInfo extends JourneyCard {

    public long hotelId;
    public String productName;
    public String address;
    public LocalDate checkInDate;
    public LocalDate checkOutDate;
    /** Button text to the link it opens, iterated in the keys' hash order (an ArrayMap), not the API's. */
    public TypeInfoMap<String, Uri> buttons;
    /** Extra data handed to the hotel page (city, hotel, map type and position, dates, title). */
    public JSONObject additionalRnData;

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckInDate(LocalDate checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(LocalDate checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public void setButtons(TypeInfoMap<String, Uri> buttons) {
        this.buttons = buttons;
    }

    public void setAdditionalRnData(JSONObject additionalRnData) {
        this.additionalRnData = additionalRnData;
    }
}
