package unnamed;

/**
 * A card of the home screen's trip list (flight, hotel or train order): the order number and the
 * page the card opens. The kinds of card extend it with their own fields.
 */
public class JourneyCard {

    /**
     * The public fields and the getters hold the same values; either may be null until it is set.
     */
    public String orderNo;
    public String jumpUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
