package unnamed;

import android.net.Uri;

import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Train (high-speed rail) card of the home screen's trip list (bsType "FRBS"). All fields are
 * public and mutable; ticketInfos holds one passenger ticket per traveller (UserProfile).
 */
public class TrainCardInfo extends JourneyCard {

    public String tripRemind;
    public String trainNumber;
    public int orderStatus;
    public int sequence;
    public int orderTicketType;
    public String duration;
    public LocalDateTime departureTime;
    public LocalDateTime arrivalTime;
    public String fromStation;
    public String toStation;
    public List<UserProfile> ticketInfos;
    /** Button text to the link it opens, iterated in the keys' hash order (an ArrayMap), not the API's. */
    public TypeInfoMap<String, Uri> buttons;

    public void setTripRemind(String tripRemind) {
        this.tripRemind = tripRemind;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setOrderTicketType(int orderTicketType) {
        this.orderTicketType = orderTicketType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDepartureTime(LocalDateTime departureTime) {
        this.departureTime = departureTime;
    }

    public void setArrivalTime(LocalDateTime arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public void setTicketInfos(List<UserProfile> ticketInfos) {
        this.ticketInfos = ticketInfos;
    }

    public void setButtons(TypeInfoMap<String, Uri> buttons) {
        this.buttons = buttons;
    }
}
