package unnamed;

/**
 * Callback for location accuracy checks, with a single notification.
 */
public interface LocationAccuracyListener {

    /**
     * 不需要打开wifi
     * */
    void noNeedOpenWifi();
}
