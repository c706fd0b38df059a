package ctrip.business.location;

/**
 * Entry point of indoor location: one process-wide engine around IndoorLocationManager's helper.
 * launch runs the helper's checks (which report a failure to the listener themselves) and starts
 * locating only when they pass; stop ends locating.
 */
public class IndoorLocationEngine {

    private static volatile IndoorLocationEngine instance;

    private final IIndoorLocationHelper helper = new IndoorLocationManager.IndoorLocationHelper();

    private IndoorLocationEngine() {
    }

    public static IndoorLocationEngine getInstance() {
        if (instance == null) {
            synchronized (IndoorLocationEngine.class) {
                if (instance == null) {
                    instance = new IndoorLocationEngine();
                }
            }
        }
        return instance;
    }

    public void launch(IIndoorLocationHelper.IndoorLocationListener listener) {
        if (helper.isReadyToLaunch(listener)) {
            helper.startLocate(listener);
        }
    }

    public void stop() {
        helper.stop();
    }
}
