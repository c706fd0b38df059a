package unnamed;

/**
 * Receives whether a coordinate is on screen.
 */
public interface ScreenPointCallback {
    /**
     * True when the coordinate is on screen.
     */
    void onResult(boolean inScreen);
}
