package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the app console: the service that collects the app's console records (DevClientLogManager)
 * while the console is open, and the activity it is attached to.
 */
public class AppConsoleHolder {

    /**
     * One manager and one service for the whole process.
     */
    public static final AppConsoleManager appConsoleManager = new AppConsoleManager();

    public static class AppConsoleManager {
        private final AppConsoleService service = new AppConsoleService();

        public AppConsoleService getService() {
            return service;
        }
    }

    public static class AppConsoleService {
        /**
         * Held weakly so the console never keeps an activity alive. getHostActivity may return
         * null.
         */
        private WeakReference<Activity> hostActivity = new WeakReference<>(null);
        /**
         * volatile so isRunning, which is unsynchronized, sees the latest start or stop.
         */
        private volatile boolean running = false;

        /**
         * Attaches the console to the activity it reports to.
         */
        public void attach(Activity activity) {
            hostActivity = new WeakReference<>(activity);
        }

        public Activity getHostActivity() {
            return hostActivity.get();
        }

        public boolean isRunning() {
            return running;
        }

        public synchronized void start() {
            // Collection is switched on before running is set, so a reader that sees running true
            // finds logging enabled.
            DevClientLogManager.getInstance().setEnabled(true);
            running = true;
        }

        public synchronized void stop() {
            DevClientLogManager.getInstance().setEnabled(false);
            running = false;
        }

        /**
         * Stops the console and starts it again, so collection begins afresh.
         */
        public synchronized void restart() {
            // Both steps run under one lock, so no other start or stop can slip in between.
            stop();
            start();
        }
    }
}
