package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What CouponAdapter.updateCoupons takes: the coupons to show and the page name and id its
 * click tracking reports.
 */
public class CouponListData {
    public String eventPageName;
    public String eventPageId;
    /**
     * Starts empty with the no-argument constructor; the other constructor keeps the given list,
     * null included.
     */
    public List<CouponItem> coupons = new ArrayList<>();

    public CouponListData() {
    }

    public CouponListData(String eventPageName, String eventPageId, List<CouponItem> coupons) {
        this.eventPageName = eventPageName;
        this.eventPageId = eventPageId;
        this.coupons = coupons;
    }

    public String getEventPageName() {
        return eventPageName;
    }

    public String getEventPageId() {
        return eventPageId;
    }

    public List<CouponItem> getCoupons() {
        return coupons;
    }
}
