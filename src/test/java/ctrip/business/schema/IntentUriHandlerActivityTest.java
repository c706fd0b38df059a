package ctrip.business.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** A link the app is opened with is handed to a viewer, except the app's own wireless links. */
@RunWith(RobolectricTestRunner.class)
public class IntentUriHandlerActivityTest {

    private static ActivityController<IntentUriHandlerActivity> open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Only create() runs, so the handler must start its viewer and call finish from onCreate
        // alone.
        return Robolectric.buildActivity(IntentUriHandlerActivity.class, intent).create();
    }

    @Test
    public void handsAnOutsideLinkToAViewerAndAddsTheGuidItAsksFor() {
        IntentUriHandlerActivity activity = open("https://example.org/deal?needguid=1&guidtype=a").get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        String link = started.getDataString();
        // The existing query stays in order and GUID is appended last. Its value is the guidtype
        // value "a", an underscore, then 36 hex digits and hyphens, which is the length of a
        // canonical UUID string.
        assertTrue(link, link.matches("https://example\\.org/deal\\?needguid=1&guidtype=a&GUID=a_[0-9a-f-]{36}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsTheAppsOwnWirelessLinks() {
        IntentUriHandlerActivity activity = open("ctrip://wireless/destination?id=7").get();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
