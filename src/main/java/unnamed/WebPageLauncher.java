package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a web page (local webapp or web address) in the app's H5 container, through
 * PageNavigator, with a title.
 */
public final class WebPageLauncher {

    private WebPageLauncher() {
    }

    /** With the open animation and without the tool bar. */
    public static void open(Context context, String url, String title) {
        PageNavigator.openH5Container(context, url, title);
    }

    /** As {@link #open(Context, String, String)}. */
    public static void launch(Context context, String url, String title) {
        // Same behaviour as open.
        open(context, url, title);
    }

    /**
     * animation: the default activity transition (else none); clearTop: an H5 container already
     * in the task is brought back (others above it close) instead of opening a new one;
     * showToolBar: the container shows its tool bar.
     */
    public static void open(Context context, String url, String title, boolean animation, boolean clearTop,
                            boolean showToolBar) {
        // When clearTop is false, -1 is passed in place of a flag.
        PageNavigator.startH5Activity(context, url, title, animation,
                clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : -1, showToolBar);
    }

    /** As {@link #open(Context, String, String, boolean, boolean, boolean)}. */
    public static void openWebPage(Context context, String url, String title, boolean animation, boolean clearTop,
                                   boolean showToolBar) {
        // Same behaviour as the six-argument open.
        open(context, url, title, animation, clearTop, showToolBar);
    }
}
