/*
 * Listens for the system volume-change broadcast and tells one registered listener, on the UI
 * thread, when the music or system stream volume changes. Call register to create and register the
 * receiver, and unregister with a context to remove it; both calls share the receiver and listener
 * fields.
 */
package ctrip.base.ui.videoplayer.player.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CTVideoPlayerSystemVolumeListenerHelper {
    public String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    public String streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public MyVolumeReceiver receiver = null;
    public OnSystemVolumeChangeListener listener;

    public void registerSystemVolumeListener(Context context, OnSystemVolumeChangeListener listener) {
        if (context == null) {
            return;
        }
        this.listener = listener;
        // The receiver is created and registered only once, so a repeated register call just swaps
        // in the new listener without adding a second receiver.
        if (receiver == null) {
            receiver = new MyVolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(volumeChangedAction);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unRegisterSystemVolumeListener(Context context) {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        // Both fields are reset even when no context is given, so the next register call builds
        // and registers a fresh receiver.
        receiver = null;
        listener = null;
    }

    public class MyVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing stream-type extra yields -1, which matches neither stream below, so such
            // broadcasts are ignored.
            int streamType = intent.getIntExtra(streamTypeExtra, -1);
            if (intent.getAction().equals(volumeChangedAction)) {
                if (streamType == AudioManager.STREAM_MUSIC || streamType == AudioManager.STREAM_SYSTEM) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the posted task runs, so unregistering
                            // before then drops the callback.
                            if (listener != null) {
                                listener.onSystemVolumeChanged();
                            }
                        }
                    });
                }
            }

        }
    }


    public interface OnSystemVolumeChangeListener {
        void onSystemVolumeChanged();
    }
}
