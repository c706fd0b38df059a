/*
 * Builds the group button from the application context, gives it a one-element tab list, and reads
 * both buttons' text and visibility.
 */
package ctrip.android.view.h5.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The title bar's group switch shows one button per tab text it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CtripH5GroupButtonTest {

    @Test
    public void oneTabTextShowsOnlyTheFirstButton() {
        CtripH5GroupButton group = new CtripH5GroupButton(RuntimeEnvironment.getApplication());
        group.setTabItemArrayText(Collections.singletonList("Flights"));
        assertEquals("Flights", group.firstButton.getText().toString());
        assertEquals(View.VISIBLE, group.firstButton.getVisibility());
        // The second button is GONE rather than INVISIBLE, so it takes no room in the bar.
        assertEquals(View.GONE, group.secondButton.getVisibility());
    }
}
