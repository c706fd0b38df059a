package unnamed;

/**
 * Told whether switching the indoor map floor worked, with the reason when it did not.
 */
public interface IndoorFloorSwitchCallback {
    void onSuccess();

    void onError(String msg);
}
