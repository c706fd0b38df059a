package unnamed;

/**
 * Callback for location accuracy checks, with a single notification.
 */
public interface LocationAccuracyListener {

    /**
     * 不需要打开wifi
     * */
    void noNeedOpenWifi();

    /** The user went to turn Wi-Fi on. */
    default void onHandled() {
    }

    /** The user declined to turn Wi-Fi on. */
    default void onCanceled() {
    }
}
