package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Oppo (ColorOS / HeyTap) push channel: the registration with the app's key and secret, pause
 * and resume, and the message handlers that MessageParser asks in order. Registration needs the
 * phone's push service; without it the callback gets a failure code.
 */
public class MessageRegistry {
    /** The phone has no Oppo push service. */
    public static final int CODE_SERVICE_MISSING = -2;
    /**
     * Finding either package counts as the push service being installed.
     */
    private static final String[] SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};

    private static final MessageRegistry INSTANCE = new MessageRegistry();

    /**
     * Copy-on-write, so handlers can be added while MessageParser iterates them without a
     * ConcurrentModificationException.
     */
    private final List<MessageHandler> handlers = new CopyOnWriteArrayList<>();
    private Context context;
    private String appKey;
    private String appSecret;
    private PushCallback pushCallback;
    private boolean paused = false;

    public static MessageRegistry getInstance() {
        return INSTANCE;
    }

    public List<MessageHandler> getHandlers() {
        return handlers;
    }

    public void addHandler(MessageHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public synchronized void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // The application context is kept, so the singleton holds no Activity. The given context
        // is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.pushCallback = callback;
        // Registering again replaces the key, secret and callback, then asks for a token at once.
        requestToken();
    }

    /**
     * Asks for the registration token again. Without the phone's push service the callback is told
     * at once; with it, the token comes back through the service's messages.
     */
    public synchronized void requestToken() {
        if (pushCallback == null) {
            return;
        }
        // Only the failure is reported here. When the service exists, this method makes no call
        // back.
        if (context == null || !isServiceAvailable(context)) {
            pushCallback.onRegister(CODE_SERVICE_MISSING, null);
        }
    }

    public synchronized void pausePush() {
        paused = true;
    }

    public synchronized void resumePush() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    private static boolean isServiceAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SERVICE_PACKAGES) {
            try {
                // getPackageInfo throws when the package is not installed, so any exception moves
                // on to the next package.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}
