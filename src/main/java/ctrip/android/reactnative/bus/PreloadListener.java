/*
 * Receives the preload result for a pending load task and decides whether to run the task now or
 * wait for the preloaded instance. An invalid result reposts the task at once. A valid result
 * starts a chain of PreloadPollTask steps, each posted 10 ms after the last, which shares this
 * listener's load task and ends by posting it.
 */
package ctrip.android.reactnative.bus;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.preloadv2.CRNPreloadInstanceEntity;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.PreloadResultCallback;

public class PreloadListener implements PreloadResultCallback {
    public final CRNBusObject owner;
    public final CRNBusObject.LoadTask loadTask;

    public PreloadListener(CRNBusObject owner, CRNBusObject.LoadTask loadTask) {
        this.owner = owner;
        this.loadTask = loadTask;
    }

    /**
     * PreloadPollTask uses this static entry point to schedule its next attempt.
     */
    public static void pollPreload(PreloadListener listener, ReactHostImpl host, int attemptCount, boolean onlineUrl) {
        listener.postPollDelayed(host, attemptCount, onlineUrl);
    }

    public final void postPollDelayed(ReactHostImpl host, int attemptCount, boolean onlineUrl) {
        // Each attempt is a new PreloadPollTask carrying the next count, delayed by 10 ms.
        ThreadUtils.postDelayed(new PreloadPollTask(this, attemptCount, host, onlineUrl), 10L);
    }

    @Override
    public void onPreloadResult(CRNPreloadInstanceEntity preloadInstanceEntity) {
        boolean preloadResultValid;

        // With fixed pre-render enabled, a result is valid only if the React context already
        // exists; with it disabled, only if the context does not exist yet. In both modes, a null
        // entity, a nonzero result code, a null host or a host missing from the registry makes the
        // result invalid.
        if (CRNGlobalConfig.isFixedPreRenderEnabled()) {
            preloadResultValid = preloadInstanceEntity != null && preloadInstanceEntity.resultCode == 0
                    && (preloadInstanceEntity.reactHost != null && CRNInstanceInfoRegistry.get(preloadInstanceEntity.reactHost) != null)
                    && (preloadInstanceEntity.reactHost.getCurrentReactContext() != null);
        } else {
            preloadResultValid = preloadInstanceEntity != null && preloadInstanceEntity.resultCode == 0
                    && (preloadInstanceEntity.reactHost != null && CRNInstanceInfoRegistry.get(preloadInstanceEntity.reactHost) != null)
                    && (preloadInstanceEntity.reactHost.getCurrentReactContext() == null);
        }

        if (!preloadResultValid) {
            // Any pending copy of the task is removed before posting, so it is queued only once.
            ThreadUtils.removeCallback(loadTask);
            ThreadUtils.post(loadTask);
        } else {
            // A task that is already cancelled has opened or been abandoned, so no polling starts.
            if (loadTask.isCancelled()) {
                return;
            }

            // Whether the URL is online sets how long polling waits for the preload to begin: 30
            // attempts instead of 10.
            boolean isOnlineUrl = CtripURLUtil.isOnlineHTTPURL(preloadInstanceEntity.url.urlStr);
            postPollDelayed(preloadInstanceEntity.reactHost, 0, isOnlineUrl);
        }
    }

}
