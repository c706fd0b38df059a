package unnamed;

import android.view.View;

import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.MapToolbarCallback;

/**
 * The click listener of the tool bar's custom button: passes the click on to the caller's
 * callback.
 */
public class CustomClickListener implements View.OnClickListener {
    private final MapToolbarCallback.ClickCallback callback;

    /**
     * The callback is held for the listener's lifetime. Each click hands it the clicked view.
     */
    public CustomClickListener(MapToolbarCallback.ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        CtripMapToolBarView.dispatchClick(callback, v);
    }
}
