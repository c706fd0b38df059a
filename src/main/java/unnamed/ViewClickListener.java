package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a repeat click within 500 ms, so a double tap on a call button acts
 * once.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed, so a
        // clock change can neither block nor let through a click.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        // Only an accepted click restarts the 500 ms window; taps that are ignored do not extend
        // it.
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
