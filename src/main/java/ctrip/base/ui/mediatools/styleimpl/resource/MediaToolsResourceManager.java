package ctrip.base.ui.mediatools.styleimpl.resource;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

/**
 * Picks the media tools resource set: the one the host app configures, else the default
 * {@link CMediaToolsResource}.
 */
public class MediaToolsResourceManager {

    private static IMediaToolsResource defaultResource;

    /**
     * Asks the external config on every call, so a resource set configured later still takes
     * effect; never returns null.
     */
    public static IMediaToolsResource getInstance() {
        IMediaToolsResource resource = null;
        try {
            resource = CTMediaToolsExternalApiProvider.getMediaToolsResource();
        } catch (Exception e) {
            // Any failure of the external config is only logged and falls back to the default.
            e.printStackTrace();
        }
        if (resource != null) {
            return resource;
        }
        // The lock makes concurrent first callers share one default instance; the external lookup
        // stays outside it so it is never serialized.
        synchronized (MediaToolsResourceManager.class) {
            if (defaultResource == null) {
                defaultResource = new CMediaToolsResource();
            }
            return defaultResource;
        }
    }
}
