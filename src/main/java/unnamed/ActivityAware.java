/*
 * Declares one callback through which an implementer receives an Activity.
 */
package unnamed;

import android.app.Activity;

public interface ActivityAware {
    void attachToActivity(Activity activity);
}
