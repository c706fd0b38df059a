package unnamed;

import android.view.View;

/**
 * Implemented by a fragment or activity that gives the content of a custom dialog, by its tag.
 */
public interface CustomViewProvider {
    /**
     * Receives the tag the dialog was shown with. The returned view becomes the dialog's content.
     */
    View getCustomView(String tag);
}
