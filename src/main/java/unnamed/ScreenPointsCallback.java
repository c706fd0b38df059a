package unnamed;

import java.util.List;

/**
 * Receives, for each coordinate given, whether it is on screen.
 */
public interface ScreenPointsCallback {
    /**
     * One entry per coordinate, in the order given.
     */
    void onResult(List<Boolean> inScreen);
}
