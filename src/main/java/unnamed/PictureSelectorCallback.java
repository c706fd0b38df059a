package unnamed;

import java.util.List;

/**
 * Gets what the picture selector picked, or that the pick was given up.
 */
public interface PictureSelectorCallback<T> {

    void onResult(List<T> result);

    /**
     * Called instead of onResult when the pick is given up.
     */
    void onCancel();
}
