/*
 * Holds an Activity only through a weak reference, so activityRef.get() returns null once the
 * activity has been collected.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityHolder {

    public WeakReference<Activity> activityRef;

    public ActivityHolder(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
