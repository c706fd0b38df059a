package unnamed;

import android.view.View;

/**
 * A single-method interface, so a lambda can serve as the listener.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     */
    void onViewTap(View view, float x, float y);

}
