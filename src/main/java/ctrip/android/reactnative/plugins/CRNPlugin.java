package ctrip.android.reactnative.plugins;

import unnamed.CRNNativePlugin;

/**
 * A CRN plugin registered through CRNPluginManager; the same contract as {@link CRNNativePlugin}.
 */
public interface CRNPlugin extends CRNNativePlugin {
}
