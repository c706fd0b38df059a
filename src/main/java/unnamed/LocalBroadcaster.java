/*
 * Wraps one LocalBroadcastManager behind a lazily created singleton. Receivers registered here get
 * only the intents sent through this instance's sendBroadcast, inside this process.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** In-process broadcasts (androidx LocalBroadcastManager) of the app: one per application. */
public class LocalBroadcaster {

    private static LocalBroadcaster instance;

    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        // Keeping the application context means the singleton holds no Activity.
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so two threads cannot each create an instance. Once one exists, the context
     * argument is ignored.
     */
    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** @return true when a receiver was registered for the intent */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
