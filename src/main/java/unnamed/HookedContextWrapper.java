/*
 * Context wrapper that answers getResources and getAssets from the shared
 * ResourcesHolder.resources instead of the base context, logging each call at INFO. Every other
 * call goes to the wrapped context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;

public class HookedContextWrapper extends ContextWrapper {

    public static final Logger logger = LoggerFactory.getLogger("ContextImplHook");

    public HookedContextWrapper(Context base) {
        super(base);
    }

    @Override
    public AssetManager getAssets() {
        logger.log("getAssets is invoke", Logger.LogLevel.INFO);
        // Assets come from the same Resources object, so assets and resources stay consistent.
        return ResourcesHolder.resources.getAssets();
    }

    @Override
    public Resources getResources() {
        logger.log("getResources is invoke", Logger.LogLevel.INFO);
        return ResourcesHolder.resources;
    }

}
