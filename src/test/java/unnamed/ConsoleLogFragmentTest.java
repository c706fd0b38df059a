/*
 * Records the collector's listener count, adds a ConsoleLogFragment to a bare activity, removes
 * it, and checks the count is back where it began.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsoleLogFragmentTest {

    @Test
    public void closedLogPageStopsListeningForNewRecords() {
        // Comparing against the starting count rather than zero allows for listeners that were
        // registered elsewhere.
        int listeners = UbtDataCollector.getInstance().listeners.size();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsoleLogFragment fragment = new ConsoleLogFragment();

        // commitNow runs each transaction at once, so the fragment's view has been created and
        // destroyed before the count is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertEquals(listeners, UbtDataCollector.getInstance().listeners.size());
    }
}
