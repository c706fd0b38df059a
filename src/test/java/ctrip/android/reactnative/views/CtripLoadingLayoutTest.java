/*
 * Builds the loading layout in code from the application context alone, with no XML attributes.
 */
package ctrip.android.reactnative.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A loading layout built in code has no loading page configured. */
@RunWith(RobolectricTestRunner.class)
public class CtripLoadingLayoutTest {

    @Test
    public void builtWithoutAttributesItShowsAndHidesLoadingWithNoLoadingPage() {
        CtripLoadingLayout layout = new CtripLoadingLayout(RuntimeEnvironment.getApplication());
        layout.showLoading(true);
        layout.hideLoading();
        // With no loading page configured, neither call adds a child, so the count stays 0, and
        // neither call throws.
        assertEquals(0, layout.getChildCount());
    }
}
