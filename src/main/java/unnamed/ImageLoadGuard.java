package unnamed;

import android.content.Context;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.foundation.FoundationContextHolder;

/**
 * Makes sure the shared image loader has a configuration before a picture screen uses it: when
 * none was given yet, the default one is set up with the application context.
 */
public final class ImageLoadGuard {

    private ImageLoadGuard() {
    }

    /**
     * synchronized so two screens opening together do not both set the loader up.
     */
    public static synchronized void ensureInitialized() {
        if (CtripImageLoader.getInstance().configuration != null) {
            return;
        }
        Context context = FoundationContextHolder.getContext();
        // With no application context, nothing is configured and the caller is not told.
        if (context != null) {
            CtripImageLoaderInitializer.initImageLoader(context);
        }
    }
}
