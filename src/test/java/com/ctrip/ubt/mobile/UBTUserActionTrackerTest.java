/*
 * Feeds UBTUserActionTracker a down and an up event on a one-button activity and replaces the
 * content before the background work runs. A UBTBusinessManager listener collects the paths of
 * clickAction events, and the test checks that the reported path names the button that was hit.
 */
package com.ctrip.ubt.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A tap is reported with the view it hit, though the tap changes the screen before the report is sent. */
@RunWith(RobolectricTestRunner.class)
public class UBTUserActionTrackerTest {

    @Test
    public void aTapThatReplacesTheScreenIsReportedWithTheButtonItHit() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is queued in this list and runs only when the test runs the list, after
        // the screen has changed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setText("OK");
        activity.setContentView(button);
        ShadowLooper.idleMainLooper();
        List<String> paths = new ArrayList<>();
        UBTBusinessManager.getInstance().addEventListener((key, data) -> {
            if ("clickAction".equals(key)) paths.add(data.get("path"));
        });

        UBTUserActionTracker tracker = new UBTUserActionTracker();
        // The down and up events land on the same point, (100, 200).
        tracker.after(null, activity, activity, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        tracker.after(null, activity, activity, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 200, 0));
        activity.setContentView(new View(activity)); // the tap opens another view
        ShadowLooper.idleMainLooper();
        // The background work now runs against the replaced screen.
        background.forEach(Runnable::run);

        // Exactly one click is reported, and its path names the OK button.
        assertEquals(1, paths.size());
        assertTrue(paths.get(0), paths.get(0).contains("/Button[@title=\"OK\"]"));
    }
}
