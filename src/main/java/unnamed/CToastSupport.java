package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification access for one context: posts and cancels notifications and tells whether the
 * app's notifications (and with them the system toasts) are allowed.
 */
public class CToastSupport {

    private final NotificationManagerCompat manager;

    private CToastSupport(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    public static CToastSupport from(Context context) {
        return new CToastSupport(context);
    }

    /**
     * Not a singleton: like from, each call builds a new wrapper.
     */
    public static CToastSupport getInstance(Context context) {
        return from(context);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }

    /**
     * System toasts are shown through the notification service and are blocked together with the
     * app's notifications.
     */
    public boolean canShowSystemToast() {
        return manager.areNotificationsEnabled();
    }

    public void notify(String tag, int id, Notification notification) {
        // Tag and id together name the notification; cancel needs the same pair to remove it.
        manager.notify(tag, id, notification);
    }

    public void cancel(String tag, int id) {
        manager.cancel(tag, id);
    }
}
