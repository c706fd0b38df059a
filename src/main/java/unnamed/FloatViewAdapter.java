/*
 * Implements ActivityViewHandler by forwarding each call to one method of the AsrManager
 * singleton, so all state lives there. The two view getters return views that AsrManager creates
 * for the given activity, and release maps onto AsrManager.init.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class FloatViewAdapter implements ActivityViewHandler {
    @Override
    public void startTracking() {
        AsrManager.getInstance().sendMoveOutShrink();
    }

    @Override
    public void stopTracking() {
        AsrManager.getInstance().sendTransferAgent();
    }

    @Override
    public View getFloatView(Activity activity) {
        return AsrManager.getInstance().createPopupView(activity);
    }

    @Override
    public View getHeaderView(Activity activity) {
        return AsrManager.getInstance().createViewForActivity(activity);
    }

    @Override
    public void dismiss() {
        AsrManager.getInstance().sendComeBack();
    }

    @Override
    public void release() {
        AsrManager.getInstance().init();
    }

    @Override
    public void setVisibility(Activity activity, boolean visible) {
        AsrManager.getInstance().refreshCurrentInfo(activity, visible);
    }
}
