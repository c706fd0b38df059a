/*
 * Forwards connectivity-change broadcasts to one settable listener; null intents and other actions
 * are ignored, and nothing happens while no listener is set.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered at run time for connectivity broadcasts; passes each one to its listener.
 */
public class CTVideoPlayerNetWorkChangeReceiver extends BroadcastReceiver {

    public interface OnNetWorkChangListener {
        void onChange();
    }

    public OnNetWorkChangListener netWorkChangListener;

    public void setNetWorkChangListener(OnNetWorkChangListener listener) {
        this.netWorkChangListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The public field is read once, so the null check and the call act on the same
            // listener even if the field is replaced or cleared in between.
            OnNetWorkChangListener listener = netWorkChangListener;
            if (listener != null) {
                listener.onChange();
            }
        }
    }
}
