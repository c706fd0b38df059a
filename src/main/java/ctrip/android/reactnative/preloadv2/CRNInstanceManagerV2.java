/*
 * Each preload follows one path. startPreload records a CRNPreloadInstanceEntity and a
 * PrepareBundleOperation under the key, and prepare then runs on a single background HandlerThread
 * (online URLs skip it). finishPreloadFull or failPreloadWithCode settle the operation exactly
 * once through its processing flag. createAndStartHost, onHostReady, onHostException's failure and
 * finishWithFailure then run on the main thread. The entities, the operations and both callback
 * maps share the same key, so a later preload under that key cancels the earlier one and inherits
 * its listeners. registerCallback may come before or after the result, because a finished preload
 * is delivered at registration.
 */
package ctrip.android.reactnative.preloadv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultComponentsRegistry;
import com.facebook.react.defaults.DefaultReactHostDelegate;
import com.facebook.react.defaults.DefaultTurboModuleManagerDelegate;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.runtime.JSCInstance;
import com.facebook.react.runtime.JSRuntimeFactory;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.hermes.HermesInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.basebusiness.activity.ActivityIdentifyInterface;
import ctrip.android.pkg.Error;
import ctrip.android.pkg.PackageDownloader;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackageRequestListener;
import ctrip.android.pkg.util.PackageDebugUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNInstanceInfoRegistry;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.CRNFragmentListener;
import unnamed.CRNInstancePool;
import unnamed.PreloadResultCallback;

/**
 * Preloads CRN pages (the v2 containers: CRNBaseFragmentV2 / CRNBaseActivityV2, and the bus's
 * business preloads). A preload is keyed by a string: it first makes the product's package ready
 * (installed work dir, else install from the app or download it: a PrepareBundleOperation on the
 * preload thread), then builds a React host on the product's bundle with the registered React
 * packages and starts it. Whoever registered for the key (a fragment's CRNFragmentListener, the
 * bus's PreloadResultCallback) is told the result on the main thread through the key's
 * CRNPreloadInstanceEntity: resultCode 0 with the host, or the failure code and message.
 */
public class CRNInstanceManagerV2 {
    private static final String TAG = "CRNInstanceManagerV2";
    /** RN's dev support reads the packager's host:port from this preference. */
    private static final String DEBUG_HTTP_HOST_KEY = "debug_http_host";
    /**
     * The plain JS bundle name looked up in a product's work dir; resolveBundlePath returns this
     * path whenever the compiled Hermes bundle is not chosen.
     */
    private static final String COMMON_BUNDLE_JS = "rn_business.jsbundle";
    /**
     * The precompiled Hermes bundle name, preferred over the plain one whenever the executor is
     * not JSC and this file exists.
     */
    private static final String COMMON_BUNDLE_HBC = "rn_business.hbcbundle";

    /** Installs and work dir checks of all preloads run under this lock. */
    private static final Object packageLock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile CRNInstanceManagerV2 instance;

    /** The preload of each key; kept until a page takes its host or a newer preload replaces it. */
    private final Map<String, CRNPreloadInstanceEntity> entities = new ConcurrentHashMap<>();
    /** The page container waiting for each key (one per key). */
    private final Map<String, CRNFragmentListener> fragmentCallbacks = new ConcurrentHashMap<>();
    /** Other listeners of each key (the bus): told once, then dropped. */
    private final Map<String, List<PreloadResultCallback>> resultCallbacks = new ConcurrentHashMap<>();
    /** The prepare operation still running for each key. */
    private final Map<String, PrepareBundleOperation> operations = new ConcurrentHashMap<>();
    /**
     * Added to generated keys so that two preloads of one product started in the same millisecond
     * still get different keys.
     */
    private final AtomicInteger keySeed = new AtomicInteger();

    /**
     * Only read and written inside the synchronized getPreloadHandler.
     */
    private Handler preloadHandler;

    /** Gives the React packages a new host serves (CRNInit sets it to CRNPackageRegistry's). */
    public interface ReactPackagesSource {
        List<ReactPackage> getReactPackages();
    }

    /**
     * Volatile so a source set on one thread is seen by createAndStartHost on the main thread,
     * which reads it once into a local.
     */
    private static volatile ReactPackagesSource reactPackagesSource;

    public static void setReactPackagesSource(ReactPackagesSource source) {
        reactPackagesSource = source;
    }

    public static CRNInstanceManagerV2 getInstance() {
        if (instance == null) {
            synchronized (CRNInstanceManagerV2.class) {
                if (instance == null) {
                    instance = new CRNInstanceManagerV2();
                }
            }
        }
        return instance;
    }

    public static Object getPackageLock() {
        return packageLock;
    }

    /** The thread the package work of the preloads runs on (made on first use). */
    private synchronized Handler getPreloadHandler() {
        // The thread is started once and then reused, so every posted prepare call runs one after
        // another on it.
        if (preloadHandler == null) {
            HandlerThread thread = new HandlerThread("CRNPreloadV2");
            thread.start();
            preloadHandler = new Handler(thread.getLooper());
        }
        return preloadHandler;
    }

    // ---- starting a preload

    public String startPreload(ActivityIdentifyInterface identifier, CRNURL url, @Nullable PreloadResultCallback callback) {
        return startPreload(identifier, url, callback, null);
    }

    /**
     * Starts preloading the page of the URL under the key the identifier gives (one is made from
     * the product when there is none) and returns the key. A preload already under the key is
     * replaced.
     */
    public String startPreload(ActivityIdentifyInterface identifier, CRNURL url, @Nullable PreloadResultCallback callback, String traceId) {
        String code = identifier == null ? null : identifier.getActivityIdentifyCode();
        // Without a URL nothing is started, and the identifier's code is returned, which may be
        // null.
        if (url == null) {
            return code;
        }
        // With no identifier code the key is generated. For example, product rn_hotel with seed 3
        // at time t gives "rn_hotel_preload_3_t".
        final String key = TextUtils.isEmpty(code)
                ? url.getProductName() + "_preload_" + keySeed.incrementAndGet() + "_" + System.currentTimeMillis()
                : code;

        // When a preload is replaced, the old entity is marked cancelled so its host callbacks
        // stop early. The old operation's processing flag is raised, so its pending finish or fail
        // calls return without effect. Listeners already registered under the key stay and will
        // receive the new entity's result.
        CRNPreloadInstanceEntity old = entities.remove(key);
        if (old != null) {
            old.cancelled = true;
            PrepareBundleOperation oldOp = operations.remove(key);
            if (oldOp != null) {
                oldOp.processing.set(true);
            }
        }

        CRNPreloadInstanceEntity entity = new CRNPreloadInstanceEntity();
        entity.instanceKey = key;
        // the page container removes and notifies the callbacks of a result by its pageName
        entity.pageName = key;
        entity.url = url;
        entity.cacheKey = url.getProductName();
        entity.status = CRNPreloadInstanceEntity.InstancePreloadStatus.PROCESSING;
        entity.preloading = true;
        entity.loading = true;
        entity.createdAt = System.currentTimeMillis();
        entity.startTime = entity.createdAt;
        entity.bundlePath = "";
        if (!TextUtils.isEmpty(traceId)) {
            entity.tag = traceId;
        }
        // Stored before the operation is posted, so findEntity and registerCallback see the
        // preload as soon as startPreload returns.
        entities.put(key, entity);
        if (callback != null) {
            addResultCallback(key, callback);
        }

        // Stored under the key so that isPreloadReady can read its downloading flag and a
        // replacing preload can stop it.
        final PrepareBundleOperation op = new PrepareBundleOperation(this, entity);
        operations.put(key, op);

        // Online URLs skip prepare entirely: the host is built directly on the main thread and the
        // stage stays at 1. All other URLs run prepare on the preload thread.
        if (url.getRnSourceType() == CRNURL.SourceType.Online) {
            // a bundle served by a packager: nothing to install
            setDebugHost(url, true);
            op.setStage(1);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    op.onBundleReady();
                }
            });
        } else {
            getPreloadHandler().post(new Runnable() {
                @Override
                public void run() {
                    op.prepare();
                }
            });
        }
        return key;
    }

    // ---- callbacks

    /**
     * The page container waiting for the key. A preload already finished is told at once (posted
     * to the main thread).
     */
    public void registerCallback(String key, CRNFragmentListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        // One listener per key, so a later registration replaces the earlier one.
        fragmentCallbacks.put(key, listener);
        final CRNPreloadInstanceEntity entity = entities.get(key);
        // A finished preload, whether it succeeded or failed, is delivered at once. A preload
        // still processing is delivered later by onHostReady or finishWithFailure through
        // deliverToFragment.
        if (entity != null && entity.status != CRNPreloadInstanceEntity.InstancePreloadStatus.PROCESSING) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deliverToFragment(entity);
                }
            });
        }
    }

    public void removeCallback(String key) {
        if (key != null) {
            fragmentCallbacks.remove(key);
        }
    }

    public void addResultCallback(String key, PreloadResultCallback callback) {
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        // The list is made on a key's first callback. Callbacks then accumulate until
        // notifyListeners takes the whole list.
        List<PreloadResultCallback> list = resultCallbacks.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            resultCallbacks.put(key, list);
        }
        list.add(callback);
    }

    /** Tells the other listeners of the key (the bus) the key's result, once. */
    public void notifyListeners(String key) {
        if (key == null) {
            return;
        }
        // The list is removed before iterating, so each callback is told at most once.
        // createAndStartHost notifies while the status is still PROCESSING, so early listeners see
        // the entity with its host but not yet ready. Only callbacks added after that are told at
        // ready or at failure.
        List<PreloadResultCallback> list = resultCallbacks.remove(key);
        if (list == null) {
            return;
        }
        CRNPreloadInstanceEntity entity = entities.get(key);
        for (PreloadResultCallback callback : list) {
            try {
                // Passes whatever entity is under the key at this moment, which is null if none is
                // stored.
                callback.onPreloadResult(entity);
            } catch (Throwable e) {
                // A callback that throws is logged, and the remaining callbacks are still called.
                LogUtil.e(TAG, "notifyListeners error", e);
            }
        }
    }

    private void deliverToFragment(CRNPreloadInstanceEntity entity) {
        CRNFragmentListener listener = fragmentCallbacks.get(entity.instanceKey);
        // With no listener the result is not lost, because registerCallback delivers a finished
        // entity when the listener arrives.
        if (listener != null) {
            listener.onInstancePreloaded(entity);
        }
    }

    // ---- state

    /** A preload is under the key for the product, running or finished and not failed nor taken. */
    public boolean isPreloadProcessing(String key, String productName) {
        CRNPreloadInstanceEntity entity = findEntity(key, productName);
        // True for a running or succeeded preload. False when no entity matches, or when it was
        // cancelled or failed.
        return entity != null && !entity.cancelled
                && entity.status != CRNPreloadInstanceEntity.InstancePreloadStatus.FAILED;
    }

    /**
     * True while the preload of the key still waits for its product's package to be downloaded,
     * so that the page shows the download loading view.
     */
    public boolean isPreloadReady(String key, String productName) {
        CRNPreloadInstanceEntity entity = findEntity(key, productName);
        if (entity == null || entity.status != CRNPreloadInstanceEntity.InstancePreloadStatus.PROCESSING) {
            return false;
        }
        // downloading is set while prepare waits on a running download or requests a new one. It
        // is cleared when the operation finishes or fails.
        PrepareBundleOperation op = operations.get(key);
        return op != null && op.downloading;
    }

    /** A business preload under the key for the product has a host ready to show. */
    public boolean hasPreloadedInstance(String key, String productName) {
        CRNPreloadInstanceEntity entity = findEntity(key, productName);
        // Also requires the host to exist and not be marked destroyed in the registry.
        return entity != null && !entity.cancelled
                && entity.status == CRNPreloadInstanceEntity.InstancePreloadStatus.SUCCESSED
                && entity.reactHost != null && !CRNInstanceInfoRegistry.isDestroyed(entity.reactHost);
    }

    /** Binds the business preload of the key to the page that is being opened with it. */
    public void attachPreloadedInstance(String key, CRNURL url, String productName, String traceId) {
        CRNPreloadInstanceEntity entity = findEntity(key, productName);
        if (entity == null || url == null) {
            return;
        }
        // The URL and trace id are replaced even when no host has been built yet. The host's
        // binding and registry info are updated only when the host exists.
        entity.url = url;
        if (!TextUtils.isEmpty(traceId)) {
            entity.tag = traceId;
        }
        if (entity.reactHost != null) {
            CRNManager.bindUrl(entity.reactHost, url);
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(entity.reactHost);
            if (info != null) {
                info.isBusinessPreload = true;
                info.instanceUnionID = url.getInstanceUnionID();
                if (!TextUtils.isEmpty(traceId)) {
                    info.extroInfo.put("traceId", traceId);
                }
            }
        }
    }

    /**
     * Points RN's dev support at the packager of an online URL (host:port), or forgets it.
     */
    public void setDebugHost(CRNURL url, boolean enable) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || url == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Disabling still needs a non-null context and URL to get this far.
        if (!enable) {
            preferences.edit().remove(DEBUG_HTTP_HOST_KEY).apply();
            return;
        }
        Uri uri = Uri.parse(url.getUrl());
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        // For a URL whose host is devhost and whose port is 8081, "devhost:8081" is stored.
        // Without a port getPort returns -1, and only "devhost" is stored.
        String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        preferences.edit().putString(DEBUG_HTTP_HOST_KEY, host).apply();
    }

    @Nullable
    private CRNPreloadInstanceEntity findEntity(String key, String productName) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CRNPreloadInstanceEntity entity = entities.get(key);
        if (entity == null) {
            return null;
        }
        // An empty productName skips the check. Otherwise productName must match, ignoring case,
        // either the product name or, for an online URL with a module name, the module name. With
        // module "Hotel" and product "rn_hotel", both "hotel" and "RN_HOTEL" are accepted.
        if (!TextUtils.isEmpty(productName) && entity.url != null) {
            String entityProduct = entity.url.getRnSourceType() == CRNURL.SourceType.Online
                    && !TextUtils.isEmpty(entity.url.getModuleName())
                    ? entity.url.getModuleName() : entity.url.getProductName();
            if (!productName.equalsIgnoreCase(entityProduct)
                    && !productName.equalsIgnoreCase(entity.url.getProductName())) {
                return null;
            }
        }
        return entity;
    }

    // ---- the host

    /** The bundle of the page's product in its installed work dir (compiled Hermes one when run on Hermes). */
    static String resolveBundlePath(CRNURL url, JSExecutorType executorType) {
        String dir = PackageUtil.getHybridModuleDirectoryPath(url.getProductName());
        if (TextUtils.isEmpty(dir)) {
            // With no installed work dir the path is derived from the URL itself.
            return CRNURL.correctRNBusinessPath(executorType, url.getUrl());
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        // With a Hermes executor and dir/rn_business.hbcbundle present, that file is returned.
        // With JSC, dir/rn_business.jsbundle is returned even if the compiled file exists. The
        // plain path is returned without checking that it exists; createAndStartHost makes that
        // check.
        if (executorType != JSExecutorType.JSC && new File(dir + COMMON_BUNDLE_HBC).exists()) {
            return dir + COMMON_BUNDLE_HBC;
        }
        return dir + COMMON_BUNDLE_JS;
    }

    /**
     * Builds the React host of the entity (main thread): the product's bundle, the registered React
     * packages, Hermes or JSC as the executor manager decides, dev support for an online URL. It is
     * pooled and started; the result is told when its React context is up or it fails.
     */
    void createAndStartHost(final CRNPreloadInstanceEntity entity) {
        // A preload replaced before this runs builds nothing and tells no one.
        if (entity.cancelled) {
            return;
        }
        // Failure codes set here: -501 for no context, -502 for a missing bundle file, -505 for no
        // package source, and -503 when building the host throws. -504 comes later, from
        // onHostException.
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            finishWithFailure(entity, -501, "No application context to create the React host", 0);
            return;
        }
        final CRNURL url = entity.url;
        final boolean online = url.getRnSourceType() == CRNURL.SourceType.Online;
        JSExecutorType executorType = CRNJSExecutorManager.getInstance().getJsExecutorType(url);
        entity.executorType = executorType;

        JSBundleLoader bundleLoader;
        if (online) {
            // For an online URL the bundlePath is the URL itself. The bundle is fetched over the
            // network, and a copy is kept in the app cache under a name derived from the URL's
            // hash.
            entity.bundlePath = url.getUrl();
            File cache = new File(context.getCacheDir(), "crn_online_" + Math.abs(url.getUrl().hashCode()) + ".jsbundle");
            bundleLoader = JSBundleLoader.createCachedBundleFromNetworkLoader(url.getUrl(), cache.getAbsolutePath());
        } else {
            entity.bundlePath = resolveBundlePath(url, executorType);
            if (!new File(entity.bundlePath).exists()) {
                finishWithFailure(entity, -502, "Bundle file not found: " + entity.bundlePath, 0);
                return;
            }
            bundleLoader = JSBundleLoader.createFileLoader(entity.bundlePath);
        }
        // Read from the product's work dir, even for online URLs.
        entity.buildId = PackageUtil.getBuildIdByInstallPath(PackageUtil.getHybridModuleDirectoryPath(url.getProductName()));

        ReactPackagesSource packagesSource = reactPackagesSource;
        if (packagesSource == null) {
            finishWithFailure(entity, -505, "No React packages registered (CRN is not initialized)", 0);
            return;
        }
        ReactHostImpl host;
        try {
            // Copied into a new list, so the host does not share the source's list object.
            List<ReactPackage> packages = new ArrayList<>(packagesSource.getReactPackages());
            // Any executor type other than JSC runs on Hermes.
            JSRuntimeFactory runtimeFactory = executorType == JSExecutorType.JSC ? new JSCInstance() : new HermesInstance();
            Function1<Exception, Unit> exceptionHandler = new Function1<Exception, Unit>() {
                @Override
                public Unit invoke(Exception e) {
                    onHostException(entity, e);
                    return Unit.INSTANCE;
                }
            };
            // A URL without a module name uses "index".
            DefaultReactHostDelegate delegate = new DefaultReactHostDelegate(
                    url.getModuleName() == null ? "index" : url.getModuleName(),
                    bundleLoader,
                    packages,
                    runtimeFactory,
                    null,
                    ReactNativeConfig.DEFAULT_CONFIG,
                    exceptionHandler,
                    new DefaultTurboModuleManagerDelegate.Builder());
            ComponentFactory componentFactory = new ComponentFactory();
            DefaultComponentsRegistry.register(componentFactory);
            host = new ReactHostImpl(context, delegate, componentFactory, online,
                    mapBuffer -> LogUtil.e(TAG, "JS exception in " + url.getProductName()), online);
        } catch (Throwable e) {
            finishWithFailure(entity, -503, "Fail to create React host: " + e, 0);
            return;
        }

        entity.reactHost = host;
        // The registry info is filled before start, so anything reading it during loading sees the
        // Loading state and these values.
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        info.instanceID = entity.instanceKey;
        info.instanceUnionID = url.getInstanceUnionID();
        info.instanceState = CRNInstanceState.Loading;
        info.jsExecutorType = executorType;
        info.businessURL = url.getUrl();
        info.inUseProductName = url.getProductName();
        info.inUseProductPkgId = PackageUtil.inUsePkgIdForProduct(url.getProductName());
        info.commonInstanceLoadStatTime = System.currentTimeMillis();
        info.didPreloadTask = true;
        info.preloadTaskDone = false;
        // The host is pooled before it starts, so it can be reached from the pool even if loading
        // later fails.
        CRNInstancePool.register(host);

        final ReactHostImpl startedHost = host;
        host.addReactInstanceEventListener(new ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext reactContext) {
                // The listener removes itself so it fires only once, then hands off to the main
                // thread, where the entity's state is changed.
                startedHost.removeReactInstanceEventListener(this);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onHostReady(entity, startedHost);
                    }
                });
            }
        });

        // the bus may show the page as soon as the host exists (it polls the host's preload task)
        notifyListeners(entity.instanceKey);
        try {
            // An exception thrown by start takes the same route as errors reported through the
            // delegate's exception handler.
            host.start();
        } catch (Throwable e) {
            onHostException(entity, e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }

    private void onHostReady(CRNPreloadInstanceEntity entity, ReactHostImpl host) {
        // The registry info is updated even for a cancelled entity, because the host itself did
        // finish loading.
        CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
        if (info != null) {
            if (info.instanceState == CRNInstanceState.Loading) {
                info.instanceState = CRNInstanceState.Ready;
            }
            info.commonInstanceLoadFinishTime = System.currentTimeMillis();
            info.preloadTaskDone = true;
        }
        if (entity.cancelled) {
            return;
        }
        entity.readyAt = System.currentTimeMillis();
        // Times are in milliseconds counted from createdAt. For example, created at 1000 and ready
        // at 3500 gives a loadTime and totalTime of 2500.
        entity.loadTime = entity.readyAt - entity.createdAt;
        entity.totalTime = entity.loadTime;
        entity.ready = true;
        entity.loading = false;
        entity.preloading = false;
        entity.resultCode = 0;
        entity.status = CRNPreloadInstanceEntity.InstancePreloadStatus.SUCCESSED;
        // The operation is dropped so that isPreloadReady no longer finds it.
        operations.remove(entity.instanceKey);
        deliverToFragment(entity);
        notifyListeners(entity.instanceKey);
    }

    private void onHostException(final CRNPreloadInstanceEntity entity, final Exception e) {
        LogUtil.e(TAG, "React host error", e);
        ReactHostImpl host = entity.reactHost;
        if (host != null) {
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(host);
            if (info != null) {
                info.instanceState = CRNInstanceState.Error;
                info.preloadTaskDone = true;
                info.mLoadInstanceErrorMessage = String.valueOf(e);
            }
        }
        // While the preload is still running, the failure is posted to the main thread and
        // cancellation is rechecked there. After a success or a failure, the error is only
        // recorded on the entity, and no listener is told again.
        if (entity.status == CRNPreloadInstanceEntity.InstancePreloadStatus.PROCESSING) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (entity.cancelled) {
                        return;
                    }
                    finishWithFailure(entity, -504, "React host failed to load: " + e, 0);
                }
            });
        } else {
            entity.hasError = true;
            entity.errorDetail = String.valueOf(e);
        }
    }

    /** Ends the entity's preload with a failure and tells its listeners (main thread). */
    void finishWithFailure(CRNPreloadInstanceEntity entity, int code, String message, int packageErrorCode) {
        // Does not check the cancelled flag itself. The callers shown check it, or the processing
        // flag, before calling.
        entity.status = CRNPreloadInstanceEntity.InstancePreloadStatus.FAILED;
        entity.resultCode = code;
        entity.errorCode = packageErrorCode;
        entity.errorMessage = message;
        entity.hasError = true;
        entity.loading = false;
        entity.preloading = false;
        // Removed so that the key's operation no longer reports downloading.
        operations.remove(entity.instanceKey);
        deliverToFragment(entity);
        notifyListeners(entity.instanceKey);
    }

    /**
     * Makes one preload's bundle ready: the product's package installed in its work dir (a test
     * package by build id, the installed one, an install from the app, or a download), then the
     * host is built on the main thread. The static members are what the download and test package
     * callbacks use to move it on; each operation finishes or fails once (its processing flag).
     */
    public static class PrepareBundleOperation {
        public final CRNInstanceManagerV2 manager;
        public final CRNPreloadInstanceEntity entity;
        /** Set once the operation finished or failed: later callbacks do nothing. */
        final AtomicBoolean processing = new AtomicBoolean(false);
        /** Set when the package came from the server. */
        final AtomicBoolean downloaded = new AtomicBoolean(false);
        /** How far the operation got (1 start ... 10 failure handling), for the failure logs. */
        public volatile int stage;
        /**
         * Set while waiting on a running download (stage 4) or requesting a new one (stage 5). It
         * is read by isPreloadReady on another thread, hence volatile.
         */
        volatile boolean downloading;

        public PrepareBundleOperation(CRNInstanceManagerV2 manager, CRNPreloadInstanceEntity entity) {
            this.manager = manager;
            this.entity = entity;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        /**
         * These static accessors let callbacks outside this class reach the package-private flags.
         */
        public static AtomicBoolean getProcessingFlag(PrepareBundleOperation op) {
            return op.processing;
        }

        public static AtomicBoolean getDownloadedFlag(PrepareBundleOperation op) {
            return op.downloaded;
        }

        /** Runs on the preload thread. */
        void prepare() {
            // A cancelled or already settled operation does nothing, for example one that was
            // replaced before the preload thread reached it.
            if (entity.cancelled || processing.get()) {
                return;
            }
            setStage(1);
            final CRNURL url = entity.url;
            final String productName = url.getProductName();
            if (TextUtils.isEmpty(productName)) {
                failPreload(this, -400, "No product in url:" + url.getUrl(), false);
                return;
            }
            // A buildId query parameter, matched ignoring case, switches to the test package path,
            // and TestPackageFetchCallback moves the operation on from there.
            String buildId = CRNURL.getQueryIgnoreCase("buildId", url.getUrl());
            if (!TextUtils.isEmpty(buildId)) {
                setStage(2);
                PackageDebugUtil.fetchPkgInfoDatasByBuildId(buildId,
                        new TestPackageFetchCallback(this, url, buildId, FoundationContextHolder.getContext()));
                return;
            }
            setStage(3);
            // The lock keeps this check from interleaving with the installs and work dir deletions
            // of other preloads.
            synchronized (getPackageLock()) {
                if (PackageUtil.isExistWorkDirForProduct(productName)) {
                    finishPreload(this, false, false);
                    return;
                }
            }
            // a download of the product running now: wait for it
            if (PackageManager.getDownloadingProductList() != null
                    && containsIgnoreCase(PackageManager.getDownloadingProductList(), productName)) {
                // If the product is already downloading, this operation waits on that download
                // instead of starting another one.
                setStage(4);
                downloading = true;
                PackageDownloader.getInstance().addDownloadCallback(productName,
                        new PreloadDownloadListener(this, manager.getPreloadHandler(), productName, 0));
                return;
            }
            // the package shipped with the app, or one downloaded before
            boolean installed;
            synchronized (getPackageLock()) {
                // The install and the recheck happen in one hold of the lock, so another preload
                // cannot delete the dir in between. The installed result goes into the entity's
                // extraInfo.
                installed = PackageInstallManager.installPackageForProduct(productName);
                if (PackageUtil.isExistWorkDirForProduct(productName)) {
                    finishPreload(this, false, installed);
                    return;
                }
            }
            setStage(5);
            downloading = true;
            final PrepareBundleOperation op = this;
            // Last resort: request the newest package at high priority, then download it using its
            // package id.
            PackageManager.requestNewestPackageForProduct(PackageModel.QueuePriority.High, productName, new PackageRequestListener() {
                @Override
                public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error) {
                    PackageModel model = null;
                    if (packageModels != null) {
                        for (PackageModel item : packageModels) {
                            // The first model whose product name matches ours, ignoring case, is
                            // used; all others are skipped.
                            if (item != null && productName.equalsIgnoreCase(item.productName)) {
                                model = item;
                                break;
                            }
                        }
                    }
                    if (model == null) {
                        // No match, which includes a null list, fails with -403. The package
                        // module's error code is passed on, or 0 when there is no error, and the
                        // failure is also reported as a metric.
                        failPreloadWithCode(op, -403, "Fail to request(" + productName + ") package"
                                + (error != null ? ": errorCode:" + error.code + ", errorMessage:" + error.desc : ""), true,
                                error != null ? error.code : 0);
                        return;
                    }
                    PackageDownloader.startDownloadForV2(model,
                            new PreloadDownloadListener(op, manager.getPreloadHandler(), productName, model.getPkgIdAsInter()));
                }
            });
        }

        /**
         * Compares each item's string form ignoring case; null items are skipped.
         */
        private static boolean containsIgnoreCase(List<?> list, String name) {
            for (Object item : list) {
                if (item != null && name.equalsIgnoreCase(String.valueOf(item))) {
                    return true;
                }
            }
            return false;
        }

        /** The bundle is ready: build the host on the main thread. */
        void onBundleReady() {
            // Both shown callers post this to the main thread, so the host is always built there.
            manager.createAndStartHost(entity);
        }

        public static void finishPreload(PrepareBundleOperation op, boolean downloadedFromServer, boolean installed) {
            finishPreloadFull(op, downloadedFromServer, installed, false, false);
        }

        /**
         * The product's package is ready (downloaded from the server and/or installed now; a
         * package whose old version was deleted, or whose RN resources are ignored, is noted).
         */
        public static void finishPreloadFull(final PrepareBundleOperation op, boolean downloadedFromServer, boolean installed,
                                             boolean hasDeletePkg, boolean ignoreRNRes) {
            // Only the first finish or failure takes effect. A replaced operation, whose flag
            // startPreload raised, also returns here.
            if (!op.processing.compareAndSet(false, true)) {
                return;
            }
            op.downloading = false;
            if (downloadedFromServer) {
                // This flag is only ever set, never cleared, so extraInfo reports true if any
                // earlier step downloaded the package.
                op.downloaded.set(true);
            }
            CRNPreloadInstanceEntity entity = op.entity;
            entity.prepared = true;
            if (entity.extraInfo == null) {
                entity.extraInfo = new com.alibaba.fastjson.JSONObject();
            }
            entity.extraInfo.put("downloadedFromServer", op.downloaded.get());
            entity.extraInfo.put("installed", installed);
            entity.extraInfo.put("hasDeletePkg", hasDeletePkg);
            entity.extraInfo.put("ignoreRNRes", ignoreRNRes);
            // The host is built on the main thread, while the calling thread returns at once.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    op.onBundleReady();
                }
            });
        }

        public static void failPreload(PrepareBundleOperation op, int code, String message, boolean report) {
            failPreloadWithCode(op, code, message, report, 0);
        }

        /**
         * The package could not be made ready: the preload fails with the code (report: log the
         * failure as a metric too; packageErrorCode: the package module's error code).
         */
        public static void failPreloadWithCode(final PrepareBundleOperation op, final int code, final String message,
                                               boolean report, final int packageErrorCode) {
            // The same once-only gate as finishPreloadFull. The log line includes the stage
            // reached, for example stage 5 for a failed package request.
            if (!op.processing.compareAndSet(false, true)) {
                return;
            }
            op.downloading = false;
            LogUtil.e(TAG, "preload failed(" + code + ", stage " + op.stage + "): " + message);
            if (report) {
                Map<String, Object> log = new HashMap<>();
                log.put("productName", op.entity.url == null ? "" : op.entity.url.getProductName());
                log.put("errorCode", code);
                log.put("pkgErrorCode", packageErrorCode);
                log.put("stage", op.stage);
                log.put("message", message);
                // The metric has a count of 1 and carries the product, both codes, the stage and
                // the message.
                UBTLogUtil.logMetric("o_crn_preload_fail", 1, log);
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    op.manager.finishWithFailure(op.entity, code, message, packageErrorCode);
                }
            });
        }

        /** Deletes the product's work dir (a broken or outdated install) under the package lock. */
        public static void deleteWorkDir(PrepareBundleOperation op, String productName) {
            if (StringUtil.emptyOrNull(productName)) {
                return;
            }
            // Held under the package lock so that no preload checks or installs the work dir
            // halfway through a deletion. A missing dir or an empty path is left alone.
            synchronized (getPackageLock()) {
                String dir = PackageUtil.getHybridModuleDirectoryPath(productName);
                if (!TextUtils.isEmpty(dir) && new File(dir).exists()) {
                    FileUtil.delDir(dir);
                }
            }
        }

        public static void deleteWorkDirAndLog(PrepareBundleOperation op, String productName, String from) {
            deleteWorkDir(op, productName);
            // The trace is logged even when there was no dir to delete.
            Map<String, Object> log = new HashMap<>();
            log.put("productName", productName);
            log.put("from", from);
            log.put("stage", op.stage);
            UBTLogUtil.logDevTrace("o_crn_delete_work_dir", log);
        }
    }
}
