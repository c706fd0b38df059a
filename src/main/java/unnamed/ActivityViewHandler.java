/*
 * Declares the calls that start and stop tracking, dismiss, release, set visibility, and supply an
 * activity's float and header views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface ActivityViewHandler {

    void startTracking();

    void stopTracking();

    void dismiss();

    void release();

    void setVisibility(final Activity activity, final boolean visibility);

    View getFloatView(Activity activity);

    /**
     * header 区域View
     */
    View getHeaderView(Activity activity);
}
