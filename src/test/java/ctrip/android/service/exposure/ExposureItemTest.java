/*
 * Puts an item already in exposure into a PageExposureTracker's current items, switches to another
 * page and back, and records the order of the listener's callbacks.
 */
package ctrip.android.service.exposure;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An item exposing on a page: leaving the page ends its exposure, coming back starts it again. */
@RunWith(RobolectricTestRunner.class)
public class ExposureItemTest {

    @Test
    public void leavingThePageEndsTheExposureAndComingBackStartsIt() {
        final List<String> calls = new ArrayList<>();
        ExposureItem item = new ExposureItem("12_hotel", null, null, new ViewExposureWeapon.ExposureListener() {
            @Override
            public void onExposureStart(ExposureItem shown) {
                calls.add("start");
            }

            @Override
            public void onExposureEnd(ExposureItem shown) {
                calls.add("end");
            }
        });
        // The item is marked as in exposure by hand, so the first page switch has an exposure to
        // end.
        item.status = ViewExposureWeapon.ExpusureStatus.IN_EXPOSURE;
        PageExposureTracker tracker = new PageExposureTracker();
        tracker.switchPage("list");
        // The item is keyed by its exposureKey and joins the current items only after the tracker
        // is on the list page.
        tracker.currentItems.put(item.exposureKey, item);

        tracker.switchPage("detail");
        tracker.switchPage("list");
        // Exactly one end on leaving and one start on coming back, in that order; a second call of
        // either would fail the test.
        assertEquals(Arrays.asList("end", "start"), calls);
    }
}
