/*
 * Holds the mutable state of one preloaded React Native instance. This includes its URL, cache
 * key, bundle path and metadata, and the engine objects (an instance manager, or a host and
 * surface). It also records the status, error details, timing figures and lifecycle flags. Its
 * fields are public and set directly by other code, and nothing here checks them against each
 * other.
 */
package ctrip.android.reactnative.preloadv2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactSurfaceImpl;

import ctrip.android.reactnative.CRNURL;
import ctrip.crn.instance.JSExecutorType;

public class CRNPreloadInstanceEntity {

    /**
     * Progress of a preload: still running, ended in failure, or completed.
     */
    public enum InstancePreloadStatus {
        PROCESSING,
        FAILED,
        SUCCESSED
    }

    @NonNull
    public String instanceKey;
    @NonNull
    public InstancePreloadStatus status;
    @NonNull
    public CRNURL url;
    @NonNull
    public String cacheKey;
    public String buildId;
    public String pageName;
    @Nullable
    public JSONObject bundleInfo;
    @Nullable
    public JSONObject extraInfo;
    public String errorMessage;

    public Bundle launchOptions;
    public ReactInstanceManager reactInstanceManager;
    public ReactHostImpl reactHost;
    public ReactSurfaceImpl reactSurface;
    public boolean hasError;
    public boolean loading;
    public boolean ready;
    public boolean fromCache;

    public boolean destroyed;
    public boolean needsReload;
    public String errorDetail;
    @NonNull
    public String bundlePath;


    public int retryCount = 0;
    public long createdAt = 0;
    public long readyAt = 0;
    public int resultCode = -1;
    public int errorCode = 0;

    public String tag = "";
    public String version = "";
    public double startTime;
    public double loadTime;
    public double jsTime;
    public double nativeTime;
    public double renderTime;
    public double totalTime;
    public double bridgeTime;
    public JSExecutorType executorType;
    public String jsBundleVersion;

    public boolean prepared = false;
    /**
     * Marked volatile so that a write from one thread is seen by readers on other threads;
     * PackageDownloadRunnable clears it on its failure path.
     */
    public volatile boolean preloading = false;
    public boolean rendered = false;
    /**
     * Also volatile, so a cancellation set on one thread is visible to a preload running on
     * another.
     */
    public volatile boolean cancelled = false;
    public boolean reloadable = false;
}
