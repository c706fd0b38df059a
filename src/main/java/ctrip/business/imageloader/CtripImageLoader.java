/*
 * Configures one process-wide Fresco image pipeline and exposes display, bitmap-load, save and
 * cache APIs on top of it. The network side is an OkHttp client with a resource-proxy interceptor,
 * optional SSL pinning and a per-host referer switch. Caches are a heap-sized memory cache and a
 * disk cache, and an AVIF decoder is registered when the device supports it. Each request URL
 * first goes through transUrl, which fixes the scheme, upgrades to https, swaps overseas hosts and
 * picks AVIF/WebP. createImageRequest then sizes the request and attaches UBT data, and the
 * request is bound to an ImageView through a DraweeHolder or fetched as a data source whose
 * callbacks run on the UI thread. init or lazyInit must come first, and checkInit runs the
 * deferred init. The cache key factory, network fetcher and user agent setters only take effect if
 * called before that init.
 */
package ctrip.business.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.DraweeEventTracker;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.modules.network.OkHttpClientProvider;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.SSLPinningFactory;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.OverSeaSupportManager;
import ctrip.business.imageloader.avif.CtripFrescoAvifDecoder;
import ctrip.business.imageloader.avif.CtripFrescoAvifFormatChecker;
import ctrip.business.imageloader.imageinspect.ImageInspectUtils;
import ctrip.business.imageloader.interceptor.ImageDowngradeInterceptor;
import ctrip.business.imageloader.listener.CtripCacheEventListenerWrapper;
import ctrip.business.imageloader.listener.CtripImageRequestListener;
import ctrip.business.imageloader.listener.DrawableInfoListener;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.imageloader.listener.ImageSaveListener;
import ctrip.business.imageloader.performance.NetEventListenerFactory;
import ctrip.business.imageloader.scaletype.BottomCropFitWidthScaleType;
import ctrip.business.imageloader.scaletype.TopCropFitWidthScaleType;
import ctrip.business.imageloader.scaletype.WrapContentLeftTopScaleType;
import ctrip.business.imageloader.util.AVifSupportUtils;
import ctrip.business.imageloader.util.ImageLoaderDemotionUtil;
import ctrip.business.imageloader.util.ImageLoaderUrlTransUtil;
import ctrip.business.imageloader.util.LogDelegateUtil;
import ctrip.business.imageloader.util.TouchListenerUtils;
import ctrip.business.imageloader.view.CtripImageInfo;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IHttpResourceRequestProxy;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.filestorage.inner.CTCacheStorageUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.common.internal.Predicate;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import unnamed.DecodeEventHooks;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;

public class CtripImageLoader {
    static final String TAG = "CtripImageLoader";

    public static final String IMAGE_LOAD_START_PAGEID_KEY = "_ubt_start_pageid";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "CtripImageLoader configuration can not be initialized with null";
    private static final String ERROR_NOT_INIT = "CtripImageLoader must be init with configuration before using";
    private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments were passed to displayImage() method (ImageView reference must not be null)";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile CtripImageLoader instance;

    /**
     * Set by init or lazyInit and read by almost every public method; checkInit throws
     * IllegalStateException while it is still null.
     */
    public volatile CtripImageLoaderConfig configuration;

    /**
     * Becomes true only after Fresco.initialize returns, so checkInit can tell a configuration
     * stored by lazyInit apart from a pipeline that is really running.
     */
    private volatile boolean initialized = false;

    /**
     * Written while the decoder config is built inside init, so it reads false until the pipeline
     * has been initialized.
     */
    private boolean isRegisterAVIfDecodingSuccess;

    private static final int WRITE_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    private static final String FRESCO_CACHE_DIR = "fresco_cache";

    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * The JVM heap ceiling as an int; the memory cache default below is derived from it.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * Default byte budget for the decoded bitmap memory cache, used when the configuration gives
     * zero or less. For example, a 512 MiB heap (536870912 bytes) divided by 7 gives 76695844
     * bytes, about 73 MiB.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 7;
    /**
     * Added to a view's id to form the view-tag key under which that view's DraweeHolder is
     * stored, so two views with the same id use the same key.
     */
    private static final int KEY_DRAWEEHOLDER = 1000;
    private static final int KEY_HIERARCHY = 1022;

    /**
     * Chooses how displayImageInner wires attach/detach events into a new DraweeHolder: the plain
     * listener path, or the path that also handles temporary detach and an already-attached view.
     */
    private static boolean listViewFlag = false;

    /**
     * Static and overwritten by every parse of the referer config in httpAddReferHostConfig. When
     * no config model exists, it keeps whatever value it last had, starting at true.
     */
    private static boolean enableImageReferer = true;

    private static final int MAX_DISK_CACHE_SIZE = 80 * 1024 * 1024;
    /**
     * Set through setCustomerCacheKeyFactory and read only while the pipeline config is built, so
     * setting it after init has no effect.
     */
    private CacheKeyFactory customerCacheKeyFactoryImp;
    /**
     * Created in getInitImagePipelineConfig together with the disk cache listener it shares, so it
     * stays null until init has run. The cache APIs call checkInit before using it.
     */
    ImageCacheController imageCacheController;
    /**
     * Empty until the network fetcher is built or setImageRequestUserAgent supplies a value. The
     * fetcher gets the string at construction, so a later change does not reach an already built
     * client.
     */
    private String userAgent = "";

    /**
     * Lazy singleton: the unsynchronized first check keeps later calls lock-free, and the second
     * check inside the class lock stops two threads from both constructing an instance.
     */
    public static CtripImageLoader getInstance() {
        if (instance == null) {
            synchronized (CtripImageLoader.class) {
                if (instance == null) {
                    instance = new CtripImageLoader();
                }
            }
        }
        return instance;
    }

    private CtripImageLoader() {
    }

    /**
     * 初始化CtripImageLoader，所有的获取图片行为必须在调用此方法后进行。
     *
     * @param configuration {@linkplain CtripImageLoaderConfig Image loader configuration}
     * @throws IllegalArgumentException
     */
    public void init(CtripImageLoaderConfig configuration) {
        // A null configuration is rejected even when the pipeline is already initialized.
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        // A second init is ignored and does not replace the stored configuration; lazyInit behaves
        // the same way once a configuration is set.
        if (initialized) {
            return;
        }

        // Must run before the pipeline config is built, because getOkHttpNetworkFetcher reads
        // mSSLPinningFactory when it assembles the client. The replacement factory's interceptor
        // passes requests through unchanged, and its trust manager is the platform default one.
        if (disableSSLPinningFromConfig() || Env.isTestEnv()) {
            this.mSSLPinningFactory = sslDisableFactory;
        }

        // Turns off Fresco's drawee event tracking for the whole process before any drawee is
        // created.
        DraweeEventTracker.disable();

        // The configuration is stored before the pipeline config is built, because later calls
        // such as transUrl read this field.
        this.configuration = configuration;
        ImagePipelineConfig config = getInitImagePipelineConfig(configuration);
        Fresco.initialize(configuration.context, config);
        // Set only after Fresco.initialize has succeeded; if building the config throws, the flag
        // stays false and the next checkInit tries again.
        initialized = true;

        // Installed after Fresco is initialized so that decode producer events go to the custom
        // dispatcher.
        DecodeEventHooks.setDecodeProducerEventDispatcher(new CustomDecodeProducerEventDispatcher());
    }

    /**
     * Stores the configuration without starting Fresco. The first API call that goes through
     * checkInit then runs init with it; an existing configuration is never replaced.
     */
    public void lazyInit(CtripImageLoaderConfig configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }

    /**
     * Builds the Fresco pipeline config: network fetcher, bitmap memory cache limits, disk cache,
     * memory trim handling, request listeners and decoders. As a side effect it creates
     * imageCacheController and sets the AVIF registration flag, so it should run once, from init.
     */
    public ImagePipelineConfig getInitImagePipelineConfig(CtripImageLoaderConfig configuration) {
        // ~~~~~~~~~~~~~~ Init Image Loader Config Start  ~~~~~~~~~~~~~~~~

        NetworkFetcher networkFetch = getOkHttpNetworkFetcher(configuration);
        // An injected fetcher replaces the OkHttp one; the OkHttp client has still been built on
        // the line above.
        if (this.tripNetworkFetch != null) {
            networkFetch = this.tripNetworkFetch;
        }

        // Zero or negative configured values fall back to defaults: the heap-derived byte budget,
        // and 125 entries.
        int maxMemCacheSize = configuration.maxMemCacheSize <= 0 ? MAX_MEMORY_CACHE_SIZE : configuration.maxMemCacheSize;
        int maxMemEntrySize = configuration.maxMemEntrySize <= 0 ? 125 : configuration.maxMemEntrySize;
        final MemoryCacheParams mBitmapCacheParams = new MemoryCacheParams(
                maxMemCacheSize,      // 内存缓存中总图片的最大大小—>缓存上限
                maxMemEntrySize,   // When has evicted,max count of cached image ;内存缓存中图片的最大数量
                maxMemCacheSize,      // 内存缓存中准备清除但尚未被删除的总图片的缓存大小
                Integer.MAX_VALUE,       // 内存缓存中准备清除的总图片的最大数量
                Integer.MAX_VALUE);      // 内存缓存中单个图片的最大大小
        // One listener wrapper is shared by the disk cache config and imageCacheController, so the
        // controller sees the disk cache events.
        CtripCacheEventListenerWrapper mEventListenerWrapper = new CtripCacheEventListenerWrapper();
        imageCacheController = new ImageCacheController(this, mEventListenerWrapper);
        // The disk cache lives in a folder named CTPictureCache under the app's cache parent
        // folder. Its size limit is the configured one when positive, otherwise the storage
        // utility's picture cache limit.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(configuration.context).setBaseDirectoryPath(
                CTCacheStorageUtil.getInstance().getCacheParentFolder(configuration.context)).setBaseDirectoryName("CTPictureCache")
                .setMaxCacheSize(configuration.maxDiskCacheSize > 0 ? configuration.maxDiskCacheSize : CTCacheStorageUtil.getInstance().getPictureMaxCacheSize())
                .setCacheEventListener(mEventListenerWrapper).build();

        MemoryTrimmableRegistry quickPerformanceLogger = NoOpMemoryTrimmableRegistry.getInstance();
        // When this trimmable is invoked, it clears all memory caches only for the two trim types
        // matched below. Types are compared by suggested trim ratio, so any other type with an
        // equal ratio also triggers the clear; every other ratio leaves the caches alone.
        quickPerformanceLogger.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            @SuppressWarnings("FieldAccessNotGuarded")
            public void trim(MemoryTrimType memoryTrimType) {
                double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() ==
                                suggestedTrimRatio) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                    LogDelegateUtil.d(TAG, "Frecso clearMemoryCaches");
                }
            }
        });

        // Every pipeline request reports to this listener, which is how request-level events are
        // collected.
        Set listeners = new HashSet<>();
        listeners.add(new CtripImageRequestListener());

        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000×1000 bitmap
        // takes about 2 MB instead of 4 MB. Images lose their alpha channel unless a request
        // overrides the bitmap config.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(configuration.context)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(networkFetch)//网络图片加载器
                .setBitmapsConfig(Bitmap.Config.RGB_565) // 暂时只能通过该接口来降低内存
                .setRequestListeners(listeners)
                .setMemoryChunkType(0)
                .setDiskCacheEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        // The same params object is returned on every call, so the cache limits
                        // never change after init.
                        return mBitmapCacheParams;
                    }
                })
                .setMainDiskCacheConfig(diskCacheConfig)
                .setImageCacheStatsTracker(new CtripImageCacheStatsTracker())
                .setMemoryTrimmableRegistry(quickPerformanceLogger).setImageTranscoderFactory(new SimpleImageTranscoderFactory(2048));
        // Lets the pipeline cancel decodes for requests that are no longer wanted.
        builder.experiment().setDecodeCancellationEnabled(true);

        // When no custom factory is set, Fresco keeps its default cache key factory.
        if (customerCacheKeyFactoryImp != null) {
            builder.setCacheKeyFactory(customerCacheKeyFactoryImp);
        }

        // Building the decoder config also records whether AVIF decoding was registered.
        ImageDecoderConfig imageDecoderConfig = getImageDecoderConfig();
        builder.setImageDecoderConfig(imageDecoderConfig);
        return builder.build();
    }

    private ImageDecoderConfig getImageDecoderConfig() {
        ImageDecoderConfig.Builder builder = new ImageDecoderConfig.Builder();
        isRegisterAVIfDecodingSuccess = addAVIfDecoding(builder);
        return builder.build();
    }

    /**
     * Registers the AVIF format checker and decoder only when the device check passes. Any
     * Throwable, including linkage errors from the decoder, is swallowed and reported as false, so
     * image loading continues without AVIF support.
     */
    private boolean addAVIfDecoding(ImageDecoderConfig.Builder builder) {
        try {
            if (ImageLoaderDemotionUtil.isDeviceSupportAvifDecode()) {
                builder.addDecodingCapability(CtripFrescoAvifFormatChecker.AVIF, new CtripFrescoAvifFormatChecker(), new CtripFrescoAvifDecoder());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    public OkHttpNetworkFetcher getOkHttpNetworkFetcher(CtripImageLoaderConfig configuration) {
        // ~~~~~~~~~~~~~~ Init OkHttp Client Start  ~~~~~~~~~~~~~~~~~~~~

        int maxImagePoolSize = configuration.maxImagePoolSize <= 0 ? 5 : configuration.maxImagePoolSize;
        // The client is derived from the React Native provider's client, with 15 s timeouts and a
        // pool of maxImagePoolSize idle connections (5 when the configured value is zero or less)
        // kept for 60 s. Interceptors run in the order they are added: the downgrade interceptor,
        // then the proxy interceptor, then any pinning interceptor added below.
        OkHttpClient.Builder httpClientBuilder = OkHttpClientProvider.createClient().newBuilder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .eventListenerFactory(new NetEventListenerFactory())
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(maxImagePoolSize, 60, TimeUnit.SECONDS))
                .addInterceptor(new ImageDowngradeInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String message = "";
                        Request request = chain.request();
                        // The resource proxy is fetched lazily on the first request and then
                        // reused for all later requests.
                        if (mHttpResourceRequestProxy == null) {
                            mHttpResourceRequestProxy = HttpServiceProxyClient.getInstance().getHttpResourceRequestProxy();
                        }
                        if (request != null) {
                            try {
                                // The proxy gets a copy of the request. A non-null response is
                                // returned as is and skips the network and every interceptor added
                                // after this one. Any exception from the proxy, including one from
                                // a null proxy, falls through to the normal request.
                                Request proxyRequest = request.newBuilder().build();
                                Response proxyResponse = mHttpResourceRequestProxy.proxyResourceRequest(proxyRequest, true);
                                if (proxyResponse != null) {
                                    return proxyResponse;
                                }
                                request = proxyRequest;
                            } catch (Exception e) {
                                // fall back to the normal network request
                            }
                        }
                        IOException exception = null;
                        Response response = null;
                        int code = 0;
                        String requestUrl = "";
                        boolean isPost = false;
                        // Any non-IO Throwable from the chain is wrapped in an IOException, so
                        // OkHttp and Fresco handle it as a network failure.
                        try {
                            isPost = "post".equalsIgnoreCase(request.method());
                            requestUrl = request.url().toString();
                            response = chain.proceed(request);
                            code = response.code();
                            message = response.message();
                        } catch (IOException e) {
                            exception = e;
                        } catch (Throwable e) {
                            exception = new IOException("load image error: " + e.getMessage());
                        }
                        // The outcome is reported to the proxy even on failure, in which case the
                        // code is 0 and the message is empty.
                        if (mHttpResourceRequestProxy != null) {
                            mHttpResourceRequestProxy.markNoProxyHttpResourceResponse(requestUrl, isPost, true, code, message,
                                    System.currentTimeMillis());
                        }
                        // The exception is rethrown only after the report above, so failures are
                        // recorded as well.
                        if (exception != null) {
                            throw exception;
                        }
                        return response;
                    }
                });

        // With a pinning factory, the client uses that factory's socket factory and trust manager,
        // and its interceptor runs last among the application interceptors.
        if (mSSLPinningFactory != null) {
            httpClientBuilder.sslSocketFactory(mSSLPinningFactory.provideSSLSocketFactory(), mSSLPinningFactory.provideTrustManager());
            httpClientBuilder.addInterceptor(mSSLPinningFactory.provideInterceptor());
        }
        OkHttpClient okHttpClient = httpClientBuilder.build();
        // Allows up to 10 concurrent requests per host, which raises OkHttp's default of 5.
        okHttpClient.dispatcher().setMaxRequestsPerHost(10);
        // When no user agent was set beforehand, the device user agent with the suffix _res-dr is
        // used and kept for later calls.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = DeviceUtil.getUserAgent() + "_res-dr";
        }
        CtripOkHttpNetworkFetcher okHttpNetworkFetcher = new CtripOkHttpNetworkFetcher(okHttpClient, userAgent);
        okHttpNetworkFetcher.setUBTVid(UBTLogPrivateUtil.getUBTVid());
        // For each request the fetcher asks addRefererToHttpHeader whether to add a referer
        // header; that check re-reads the mobile config on every call.
        okHttpNetworkFetcher.setImgOkHttpReqCallback(new CtripOkHttpNetworkFetcher.ImgOkHttpReqCallback() {
            @Override
            public boolean needAddReferer(Uri uri) {
                return addRefererToHttpHeader(uri);
            }
        });
        return okHttpNetworkFetcher;
    }

    private String updateOverSeaImageHost(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            return inputUrl;
        }

        URI uri;
        String key = "";

        try {
            uri = new URI(inputUrl);
            key = uri.getHost();
        } catch (Exception e) {
            LogUtil.d(TAG, "uri get host error");
            e.printStackTrace();
        }
        String tempSrcUrl;
        if (!TextUtils.isEmpty(key)) {
            List<String> listUrl = getOldImageHostList();
            if (listUrl != null && listUrl.contains(key)) {
                // replaceFirst changes only the first occurrence, which is the host as long as the
                // scheme does not contain the same text.
                inputUrl = inputUrl.replaceFirst(key, "ak-d.cdn-host.example");
                key = "ak-d.cdn-host.example";
            }
            // Looked up with the possibly replaced host, so legacy hosts also pick up the overseas
            // mapping of the fixed host.
            String valueStr = CtripImageOverSeaUrlManager.getInstance().getReplaceOverSeaUrl(key);
            if (!TextUtils.isEmpty(inputUrl) && !TextUtils.isEmpty(valueStr)) {
                tempSrcUrl = inputUrl.replaceFirst(key, valueStr);
            } else {
                tempSrcUrl = inputUrl;
            }
        } else {
            tempSrcUrl = inputUrl;
        }

        return tempSrcUrl;
    }

    /**
     * Builds a new list on every call, and membership is checked by linear contains, so each
     * overseas rewrite walks these entries.
     */
    private List<String> getOldImageHostList() {
        List<String> list = new ArrayList<>();
        list.add("dimg01.img-host.example");
        list.add("dimg02.img-host.example");
        list.add("dimg03.img-host.example");
        list.add("dimg04.img-host.example");
        list.add("dimg05.img-host.example");
        list.add("dimg06.img-host.example");
        list.add("dimg07.img-host.example");
        list.add("dimg08.img-host.example");
        list.add("dimg09.img-host.example");
        list.add("dimg10.img-host.example");
        list.add("dimg11.img-host.example");
        list.add("dimg12.img-host.example");
        list.add("dimg13.img-host.example");
        list.add("dimg14.img-host.example");
        list.add("dimg15.img-host.example");
        list.add("dimg16.img-host.example");
        list.add("dimg17.img-host.example");
        list.add("dimg18.img-host.example");
        list.add("dimg19.img-host.example");
        list.add("dimg20.img-host.example");
        list.add("images4.img-host.example");
        list.add("images5.img-host.example");
        list.add("images6.img-host.example");
        list.add("images7.img-host.example");
        list.add("images8.img-host.example");
        list.add("image.media-host.example");
        list.add("youimg1.cdn-host.example");
        return list;
    }

    /**
     * 检查静态配置配置。 每个方法在调用imageloader api时必须首先调用它。
     *
     * @throws IllegalStateException 如果ImageLoader未初始化。
     */
    public void checkInit() {
        // This guard runs before the lazy-init path, so a configuration from init or lazyInit is
        // required before any API call.
        if (configuration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
        // Double-checked under the class lock so that concurrent first callers after lazyInit run
        // init only once; init itself takes no lock.
        if (!initialized) {
            synchronized (CtripImageLoader.class) {
                if (!initialized) {
                    init(configuration);
                }
            }
        }
    }

    /**
     * Public overloads build a request without a target view, so sizing falls back to explicit
     * options or the screen size.
     */
    public ImageRequest createImageRequest(Context context, Uri uri, DisplayImageOptions options) {
        return createImageRequest(context, (ImageView) null, uri, options);
    }

    /**
     * isInDiskCache set to true keeps the source URI with its query parameters instead of
     * stripping the UBT parameters.
     */
    public ImageRequest createImageRequest(Context context, Uri uri, DisplayImageOptions options, boolean isInDiskCache) {
        return createImageRequest(context, null, uri, options, isInDiskCache);
    }

    private ImageRequest createImageRequest(Context context, ImageView targetView, Uri uri, DisplayImageOptions options) {
        return createImageRequest(context, targetView, uri, options, false);
    }

    /**
     * Builds the Fresco request: resize limits, decode bitmap config, cache switches, static-image
     * forcing and postprocessor, and attaches a UBT data map to the request. The options must be
     * non-null, and the context must be non-null when no valid resize options are given.
     */
    private ImageRequest createImageRequest(Context context, ImageView targetView, Uri uri, DisplayImageOptions options, boolean isInDiskCache) {
        long start = System.currentTimeMillis();
        ResizeOptions resizeOptions = null;
        // Explicit resize options win when both sides are positive. The bitmap cap is the larger
        // of 1024 and their longer side: 300×200 gives ResizeOptions(300, 200, 1024), 1500×800
        // gives a cap of 1500.
        if (options.getResizeOptions() != null && options.getResizeOptions().getWidth() > 0 && options.getResizeOptions().getHeight() > 0) {
            int maxEdge = Math.max(options.getResizeOptions().width, options.getResizeOptions().height);
            resizeOptions = new ResizeOptions(
                    options.getResizeOptions().width,
                    options.getResizeOptions().height,
                    Math.max(1024, maxEdge));
        } else {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // A laid-out view with a positive size is used next, capped by the longer screen side,
            // never below 1024. A 400×300 view on a 1080×2340 screen gives ResizeOptions(400, 300,
            // 2340).
            if (targetView != null && ViewCompat.isLaidOut(targetView) &&
                    targetView.getWidth() > 0 && targetView.getHeight() > 0) {
                int maxEdge = Math.max(screenWidth, screenHeight);
                resizeOptions = new ResizeOptions(
                        targetView.getWidth(),
                        targetView.getHeight(),
                        Math.max(1024, maxEdge));
            }
            // When the view is missing or not laid out yet, the whole screen is the target. A
            // 1080×2340 screen gives ResizeOptions(1080, 2340, 2340). With no positive screen
            // size, no resize options are set.
            if ((resizeOptions == null || resizeOptions.width <= 0 || resizeOptions.height <= 0) &&
                    screenWidth > 0 && screenHeight > 0) {
                resizeOptions = new ResizeOptions(
                        screenWidth,
                        screenHeight,
                        Math.max(Math.max(screenWidth, screenHeight), 1024));
            }
        }

        // RGB_565 is the default for decoding and is replaced below when the options name a bitmap
        // config.
        ImageDecodeOptionsBuilder decodeOptions = new ImageDecodeOptionsBuilder<>();
        decodeOptions.setBitmapConfig(Bitmap.Config.RGB_565);

        // Rotation is disabled and progressive rendering is off, so only the final image is
        // delivered and EXIF orientation is not applied.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRotationOptions(RotationOptions.disableRotation())
                .setResizeOptions(resizeOptions);
        builder.setProgressiveRenderingEnabled(false);

        // The two cache switches are independent; a request can skip the memory cache and still be
        // written to disk.
        if (!options.isCacheInMemory()) {
            builder.disableMemoryCache();
        }
        if (!options.isCacheOnDisk()) {
            builder.disableDiskCache();
        }
        if (options.getBitmapConfig() != null) {
            decodeOptions.setBitmapConfig(options.getBitmapConfig());
        }

        if (options.isStaticImage()) {
            decodeOptions.setForceStaticImage(true);
        }

        // The options' UBT map, or a new map when it is null, becomes the request's UBT data after
        // the additions below.
        Map<String, String> ubtMapData = options.getUbtMapData();
        if (ubtMapData == null) {
            ubtMapData = new HashMap<>();
        }

        String uriString = uri == null ? "" : uri.toString();
        // Query parameters that the URL handler returns as UBT data are merged into the request's
        // UBT data. Unless isInDiskCache is true, the request source is also replaced with the URL
        // minus those parameters, so the fetched URL and the cache key leave them out.
        Map<String, String> queryParams = CtripImageUrlHandle.convertUrlQueryToHashMap(uriString);
        if (queryParams != null && !queryParams.isEmpty()) {
            ubtMapData.putAll(queryParams);
            if (!isInDiskCache) {
                String deleteNewUrlString = CtripImageUrlHandle.deleteUBTQueryParamsInImageUrl(uriString, queryParams);
                if (!TextUtils.isEmpty(deleteNewUrlString)) {
                    builder.setSource(Uri.parse(deleteNewUrlString));
                }
            }
        }

        // The current page id is added only when the caller did not supply one, so an explicit
        // start page id wins.
        if (!ubtMapData.containsKey(IMAGE_LOAD_START_PAGEID_KEY)) {
            ubtMapData.put(IMAGE_LOAD_START_PAGEID_KEY, getPageID());
        }

        // The second UBT map, filled by transUrl, is merged last and overwrites equal keys. A
        // failure while merging is logged as a dev trace and does not stop the request from being
        // built.
        try {
            if (options.getUbtDataV2() != null) {
                ubtMapData.putAll(options.getUbtDataV2());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("error_log", Log.getStackTraceString(throwable) + "");
            UBTLogUtil.logDevTrace("o_image_ubtdatav2_error", errorMap);
        } finally {
            LogUtil.d("Image", "done!!");
        }

        // A postprocessor is set only when given; Fresco includes the postprocessor in its cache
        // key for the processed result.
        if (options.getPostprocessor() != null) {
            builder.setPostprocessor(options.getPostprocessor());
        }
        ImageDecodeOptions imageDecodeOptions = decodeOptions.build();
        // Fresco 3 decode options carry no gif frame cache policy or frame prepare count, so
        // options.getFrameCachePolicy() and getFramePrepareNumber() are not passed on.
        builder.setImageDecodeOptions(imageDecodeOptions);
        ImageRequest imageRequest = builder.build();
        // The UBT data is attached to the finished request, so the listeners that receive this
        // request can read it.
        CtripImageRequestExtras.setUbtData(imageRequest, ubtMapData);
        return imageRequest;
    }

    /**
     * Returns the page entry of the current UBT page info, which can itself be null, or an empty
     * string when there is no page info.
     */
    private String getPageID() {
        Map<String, String> currentPageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
        if (currentPageInfo != null && !currentPageInfo.isEmpty()) {
            return currentPageInfo.get("page");
        } else {
            return "";
        }
    }

    /**
     * Maps an Android scale type to a Fresco one. An extended scale type, when given and listed,
     * wins outright. Otherwise the view scale type is mapped, and unlisted types return
     * defaultScaleType. The view scale type must be non-null, because the switch dereferences it.
     */
    private ScalingUtils.ScaleType convertToFrescoScaleType(ImageView.ScaleType imageViewScaleType, DisplayImageOptions.ScaleTypeExt scaleTypeExt,
                                                            ScalingUtils.ScaleType defaultScaleType) {
        if (scaleTypeExt != null) {
            switch (scaleTypeExt) {
                case CENTER_CROP_FIT_HEIGHT:
                    return FitHeightScaleType.INSTANCE;
                case CENTER_CROP_FIT_WIDTH:
                    return FitWidthScaleType.INSTANCE;
                case TOP_CROP:
                    return TopCropScaleType.INSTANCE;
                case TOP_CROP_FIT_WIDTH:
                    return TopCropFitWidthScaleType.INSTANCE;
                case BOTTOM_CROP:
                    return BottomCropScaleType.INSTANCE;
                case BOTTOM_CROP_FIT_WIDTH:
                    return BottomCropFitWidthScaleType.INSTANCE;
                case WRAP_CONTENT_LEFT_TOP:
                    return WrapContentLeftTopScaleType.INSTANCE;
            }
        }
        // Each listed ImageView type maps to the Fresco type of the same name, except MATRIX.
        switch (imageViewScaleType) {
            case FIT_CENTER:
                defaultScaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case CENTER_CROP:
                defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                defaultScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case FIT_END:
                defaultScaleType = ScalingUtils.ScaleType.FIT_END;
                break;
            case FIT_START:
                defaultScaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            case FIT_XY:
                defaultScaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case CENTER:
                defaultScaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case MATRIX:
                // MATRIX has no Fresco counterpart and is shown with FOCUS_CROP instead.
                defaultScaleType = ScalingUtils.ScaleType.FOCUS_CROP;
                break;
        }
        return defaultScaleType;
    }

    /**
     * 是否针对当前host将referer加入到请求中
     * 默认是加入的
     *
     * @return <ul>
     * <li>{@code true}添加referer</li>
     * <li>{@code false}HOST在黑名单不添加referer</li>
     * </ul>
     */
    private static boolean addRefererToHttpHeader(Uri uri) {
        // A null URI or an empty host never gets a referer.
        try {
            String host = uri == null ? "" : uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // The config is parsed before the flag is checked, because parsing is what updates
            // enableImageReferer.
            List<String> hostList = httpAddReferHostConfig();
            if (!enableImageReferer) {
                return false;
            }
            //当前host是否在黑名单的里面
            if (hostList == null || hostList.isEmpty()) {
                // No blacklist means every host with a non-empty name gets a referer while the
                // switch is on.
                return true;
            }
            // The match is exact, so a blacklisted host does not cover its subdomains.
            return !hostList.contains(host);

        } catch (Throwable throwable) {
            LogUtil.e(TAG, "addRefererToHttpHeader", throwable);
        }
        // Errors while checking mean no referer is added.
        return false;
    }

    /**
     * 获取需要禁用referer的host
     *
     * @return List<String>
     */
    private static List<String> httpAddReferHostConfig() {
        // Parses the ImageReferConfig category. Its enable flag is written into the static switch,
        // and trimmed, non-empty blackHostList entries are returned. A missing model returns an
        // empty list and leaves the switch as it was, while a parse error leaves whatever was set
        // before the error.
        List<String> hostList = new ArrayList<>();
        CtripMobileConfigManager.CtripMobileConfigModel configModel =
                CtripMobileConfigManager.getMobileConfigModelByCategory("ImageReferConfig");
        if (configModel != null) {
            try {
                JSONObject jsonObject = new JSONObject(configModel.configContent);
                // A config without an enable key turns referers off, because the default is false.
                enableImageReferer = jsonObject.optBoolean("enable", false);
                JSONArray jsonArray = jsonObject.optJSONArray("blackHostList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        String host = jsonArray.optString(index, "").trim();
                        if (!TextUtils.isEmpty(host)) {
                            hostList.add(host);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "error when parse httpAddReferHostConfig ImageReferConfig", e);
            }
        }
        return hostList;
    }

    /**
     * Checks the encoded (undecoded) memory cache for any key that contains the URI. It scans
     * cache entries through a predicate instead of building a single key.
     */
    private boolean isInEncodedMemoryCache(Uri uri) {
        if (uri == null) {
            return false;
        }

        Predicate<CacheKey> predicate = new Predicate<CacheKey>() {
            @Override
            public boolean apply(CacheKey key) {
                return key.containsUri(uri);
            }
        };
        // Goes through the pipeline factory, so Fresco must already be initialized; callers run
        // checkInit first.
        return Fresco.getImagePipelineFactory().getEncodedMemoryCache().contains(predicate);
    }

    /**
     * Binds an image to a plain ImageView through a DraweeHolder. The holder is kept in a view tag
     * and reused on later calls, and it gets a hierarchy of placeholder, failure and retry
     * drawables plus rounding. A controller is then set up that reports to the listener, and the
     * holder's top-level drawable is put on the view. The options must be non-null, and a null
     * view throws IllegalArgumentException after checkInit.
     */
    private void displayImageInner(String url, ImageView targetView, DisplayImageOptions options, DrawableLoadListener loadListener) {
        checkInit();
        if (targetView == null) {
            throw new IllegalArgumentException(ERROR_WRONG_ARGUMENTS);
        }
        // The three drawables are resolved up front; null means no drawable for that state.
        Resources resources = configuration.context.getResources();
        Drawable drdefaultdrawable = options.getImageOnLoading(resources);
        Drawable failuredrawable = options.getImageOnFail(resources);
        Drawable emptydrawable = options.getImageForEmptyUri(resources);

        boolean isHttp = true;

        if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
            isHttp = false;
        }

        // An empty URL shows the empty-URI drawable, when there is one, and reports a failure
        // without starting onLoadingStarted, so the view's holder and controller stay as they
        // were.
        if (StringUtil.isEmpty(url)) {
            if (emptydrawable != null) {
                targetView.setImageDrawable(emptydrawable);
            }
            if (loadListener != null) {
                loadListener.onLoadingFailed(url, targetView, new Exception("url is null"));
            }
            return;
        }

        // The rewritten URL is used for loading, while the listener callbacks get the caller's
        // original URL.
        Uri mUri = Uri.parse(transUrl(url, options));
        if (loadListener != null) {
            loadListener.onLoadingStarted(url, targetView);
        }

        //---droweeHolderManager---//
        DraweeHolder mDraweeHolder = null;
        // The tag key depends on the view id, so a holder is found only for views whose id was
        // valid when it was stored.
        Object holderTag = targetView.getTag(KEY_DRAWEEHOLDER + targetView.getId());
        if (holderTag instanceof DraweeHolder) {
            mDraweeHolder = (DraweeHolder) holderTag;
            // A reused holder is detached first so that its current controller is released before
            // a new one replaces it.
            mDraweeHolder.onDetach();
            LogDelegateUtil.d(TAG, "get DraweeHolder from targetView tag");
        } else {
            // A new holder starts with no hierarchy; the hierarchy branch below creates one
            // because hasHierarchy is false.
            mDraweeHolder = DraweeHolder.create(null, configuration.context);
            LogDelegateUtil.d(TAG, "create a new DraweeHolder");

            // Any existing touch listener is wrapped by the dispatcher, which calls it first and
            // then lets the holder handle the event, for example for tap-to-retry.
            View.OnTouchListener listener = TouchListenerUtils.getOnTouchListener(targetView);
            DraweeHolderDispatcher draweeHolderDispatcher = new DraweeHolderDispatcher(mDraweeHolder, listener);
            if (!listViewFlag) {
                targetView.addOnAttachStateChangeListener(draweeHolderDispatcher);

                targetView.setOnTouchListener(draweeHolderDispatcher);
            } else {
                // In this mode, views that implement TemporaryDetachListener receive the
                // dispatcher so they can forward temporary detach events, and a view that is
                // already attached is attached right away, because no attach callback will come.
                if (targetView instanceof TemporaryDetachListener) {
                    ((TemporaryDetachListener) targetView).onSaveTemporaryDetachListener(draweeHolderDispatcher);
                }

                if (ViewCompat.isAttachedToWindow(targetView)) {
                    draweeHolderDispatcher.onViewAttachedToWindow(targetView);
                }

                targetView.addOnAttachStateChangeListener(draweeHolderDispatcher);

                targetView.setOnTouchListener(draweeHolderDispatcher);
            }

            // Views without an id (-1) do not keep the holder, so each call on such a view creates
            // a new holder and adds another set of listeners.
            if (targetView.getId() != -1) {
                try {
                    targetView.setTag(KEY_DRAWEEHOLDER + targetView.getId(), mDraweeHolder);
                } catch (Exception e) {
                    LogDelegateUtil.e(TAG, "error when targetView setTag");
                }
            }
        }

        final DraweeHolder draweeHolder = mDraweeHolder;

        // The request is sized from the target view when it is already laid out, and otherwise
        // from the screen.
        final ImageRequest imageRequest = createImageRequest(configuration.context, targetView, mUri, options);

        // Per-call scale types from the options win over the view's own scale type, and FIT_CENTER
        // is the last fallback.
        ScalingUtils.ScaleType actualScaleTye = convertToFrescoScaleType(targetView.getScaleType(), options.getScaleTypeExt(), ScalingUtils.ScaleType.FIT_CENTER);
        if (options.getScaleType() != null) {
            actualScaleTye = convertToFrescoScaleType(options.getScaleType(), options.getScaleTypeExt(), ScalingUtils.ScaleType.FIT_CENTER);
        }

        // hierarchy 重置ScaleType需要同步修改底下的ScaleType
        ScalingUtils.ScaleType emptyScaleType = convertToFrescoScaleType(targetView.getScaleType(), null, ScalingUtils.ScaleType.FIT_CENTER);
        // The empty scale type is used for the placeholder image below, and the fail scale type
        // for the failure image.
        if (options.getEmptyScaleType() != null) {
            emptyScaleType = convertToFrescoScaleType(options.getEmptyScaleType(), null, ScalingUtils.ScaleType.FIT_CENTER);
        }

        ScalingUtils.ScaleType failureScaleType = convertToFrescoScaleType(targetView.getScaleType(), null, ScalingUtils.ScaleType.FIT_CENTER);
        if (options.getFailScaleType() != null) {
            failureScaleType = convertToFrescoScaleType(options.getFailScaleType(), null, ScalingUtils.ScaleType.FIT_CENTER);
        }

        // check hierarchy whether reuse or create a new one
        if (options.isCacheHierarchy() && draweeHolder.hasHierarchy()) {
            // A cached hierarchy keeps its old drawables and scale types, so the new placeholder,
            // failure and rounding options are ignored on this call.
            LogDelegateUtil.d(TAG, "mDraweeHolder hasHierarchy,reuse!");
        } else {
            // A new hierarchy gets the fade duration and actual-image scale type from this call.
            GenericDraweeHierarchy hierarchyObj = new GenericDraweeHierarchyBuilder(resources)
                    .setFadeDuration(options.getFadeDuration())
                    .setActualImageScaleType(actualScaleTye)
                    .build();
            LogDelegateUtil.d(TAG, "create a new GenericDraweeHierarchy");
            // Passing null clears any placeholder, so a reused holder does not show a drawable
            // from an earlier call.
            if (drdefaultdrawable == null) {
                hierarchyObj.setPlaceholderImage(null);
            } else {
                hierarchyObj.setPlaceholderImage(drdefaultdrawable, emptyScaleType == null ? actualScaleTye : emptyScaleType);
            }
            if (failuredrawable == null) {
                hierarchyObj.setFailureImage(null);
            } else {
                hierarchyObj.setFailureImage(failuredrawable, failureScaleType == null ? actualScaleTye : failureScaleType);
            }
            // The empty-URI drawable serves as the retry image, with the actual image scale type;
            // it shows after a failure when tap-to-retry is on.
            if (emptydrawable == null) {
                hierarchyObj.setRetryImage(null);
            } else {
                hierarchyObj.setRetryImage(emptydrawable, actualScaleTye);
            }
            // roundingparams
            boolean ignoreFade = false;
            if (options.getRoundParams() != null) {
                // Read only when rounding params exist. Fresco 3's setRoundingParams takes no fade
                // flag, so the value has no effect there.
                ignoreFade = options.getRoundParams().ignoreFade;
            }
            // Null rounding params turn rounding off on the hierarchy.
            RoundingParams roundingParams = convertRoundingParams(options.getRoundParams());
            if (roundingParams == null) {
                hierarchyObj.setRoundingParams(roundingParams);
            } else {
                hierarchyObj.setRoundingParams(roundingParams);
            }

            // The new hierarchy replaces any previous one on the holder, including the placeholder
            // it showed.
            draweeHolder.setHierarchy(hierarchyObj);
            LogDelegateUtil.d(TAG, "mDraweeHolder.getHierarchy()is null setHierarchy");
        }

        // Animations play automatically, and passing the old controller lets Fresco reuse it
        // instead of allocating a new one.
        draweeHolder.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setTapToRetryEnabled(options.getTapToRetryEnabled())
                .setAutoPlayAnimations(true)
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        LogDelegateUtil.d(TAG, "onSubmit");
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        LogDelegateUtil.d(TAG, "onFinalImageSet");
                        if (loadListener != null) {
                            // The listener gets the holder's top-level drawable, not a bitmap.
                            loadListener.onLoadingComplete(url, targetView, draweeHolder.getTopLevelDrawable());
                            if (loadListener instanceof DrawableInfoListener) {
                                CtripImageInfo info = new CtripImageInfo();
                                info.setWidth(imageInfo.getWidth());
                                info.setHeight(imageInfo.getHeight());
                                if (animatable instanceof AnimatedDrawable2) {
                                    // The loop duration is a long and is narrowed to int; values
                                    // above Integer.MAX_VALUE milliseconds wrap around.
                                    info.setGifDurationMs((int) ((AnimatedDrawable2) animatable).getLoopDurationMs()); // long _> int
                                }
                                info.setAnimatable(animatable);
                                ((DrawableInfoListener) loadListener).onLoadingComplete(url, targetView, draweeHolder.getTopLevelDrawable(), info);
                            }
                        }
                        // When memory caching is off, the decoded image is evicted once it is
                        // shown, so the view keeps it but later requests decode again.
                        if (options != null && !options.isCacheInMemory()) {
                            Fresco.getImagePipeline().evictFromMemoryCache(mUri);
                        }

                        // Every final image is passed to the inspection utility together with the
                        // request and view.
                        ImageInspectUtils.inspectImage(imageInfo, imageRequest, targetView, url, draweeHolder);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        LogDelegateUtil.d(TAG, "onIntermediateImageSet");

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        LogDelegateUtil.d(TAG, "onIntermediateImageFailed");
                    }


                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        LogDelegateUtil.d(TAG, "onFailure");
                        if (loadListener != null) {
                            loadListener.onLoadingFailed(url, targetView, throwable);
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        LogDelegateUtil.d(TAG, "onRelease");
                    }
                })
                .setOldController(draweeHolder.getController()) // pass the old controller so it can be reused
                .build());
        // The view always shows the holder's top-level drawable, which switches from placeholder
        // to image or failure as the controller delivers results.
        targetView.setImageDrawable(draweeHolder.getTopLevelDrawable());
    }

    /**
     * Copies the four corner radii, the border, the circle flag, the rounding method and the
     * optional overlay color into Fresco's RoundingParams. Null input gives null, meaning no
     * rounding.
     */
    private RoundingParams convertRoundingParams(RoundParams roundParams) {
        if (roundParams == null) {
            return null;
        }
        RoundingParams roundingParams = new RoundingParams();
        //圆角
        roundingParams.setCornersRadii(roundParams.topLeft, roundParams.topRight,
                roundParams.bottomRight, roundParams.bottomLeft);

        //宽度 颜色
        roundingParams.setBorderWidth(roundParams.borderWidth);
        roundingParams.setBorderColor(roundParams.borderColor);
        //圆觉
        roundingParams.setRoundAsCircle(roundParams.roundAsCircle);

        roundingParams.setRoundingMethod(roundParams.mRoundingMethod);

        if (roundParams.mOverlayColor != null) {
            roundingParams.setOverlayColor(roundParams.mOverlayColor);
        }
        return roundingParams;
    }

    /**
     * Adds display image task to execution pool. Image will be set to ImageView when it's turn.
     *
     * @param url Image URL.
     *            Image won't be loaded if uri is empty
     * @param targetView ImageView which should display image
     * @param options     {@linkplain DisplayImageOptions Options} for image displaying
     * @param loadListener {@linkplain DrawableLoadListener Listener} for image loading various events
     * @see #loadBitmap(String, ImageLoadListener)
     * @see #loadBitmap(String, DisplayImageOptions, ImageLoadListener)
     * @see #loadBitmapSync(String, DisplayImageOptions)
     */
    public void displayImage(String url, ImageView targetView, DisplayImageOptions options, DrawableLoadListener loadListener) {
        // Null options fall back to the configured defaults; configuration must already be set
        // here, because checkInit runs only later in displayImageInner.
        if (options == null) {
            options = configuration.defaultDisplayImageOptions;
        }
        displayImageInner(url, targetView, options, loadListener);
    }

    /**
     * Starts a decoded-image fetch and returns its data source, so the caller can hold or cancel
     * it. Callbacks run on the UI thread. On a final bitmap or a failure the subscriber closes the
     * data source itself, so callers must not read results from it after that.
     */
    public DataSource<CloseableReference<CloseableImage>> loadBitmapDataSource(String url, final DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        checkInit();
        DisplayImageOptions realOptions = options == null? configuration.defaultDisplayImageOptions : options;
        if (StringUtil.isEmpty(url)) {
            if (imageLoadListener != null) {
                imageLoadListener.onLoadingFailed(url, null, new Exception("url is null"));
            }
            return null;
        }
        final Uri mImageCaptureUri = Uri.parse(transUrl(url, realOptions));
        final ImageRequest request = createImageRequest(configuration.context, mImageCaptureUri, realOptions);
        if (imageLoadListener != null) {
            imageLoadListener.onLoadingStarted(url, null);
        }
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // The caller context given to Fresco is the application context from the configuration.
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, configuration.context);
        final Runnable clearMemCacheRunnable = new Runnable() {
            @Override
            public void run() {
                if (options != null && !options.isCacheInMemory()){
                    imagePipeline.evictFromMemoryCache(mImageCaptureUri);
                }
            }
        };
        // The bitmap given to this subscriber is valid only during the callback, so listeners must
        // copy it if they keep it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Intermediate results are logged and do not end the load; only a finished data
                // source reports completion or failure.
                if (dataSource.isFinished() && bitmap != null) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoadingComplete(url, null, bitmap);
                    }
                    dataSource.close();
                } else {
                    if (dataSource.isFinished() && bitmap == null) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(url, null, new Exception("bitmap is empty"));
                        }
                    }
                    LogDelegateUtil.e(TAG, "bitmap is empty");
                }
                // Eviction checks the options argument, not the defaults, so with null options the
                // image stays in memory.
                clearMemCacheRunnable.run();
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadingFailed(url, null, dataSource.getFailureCause());
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());

        return dataSource;
    }

    /**
     * Adds image load task to load the image to bitmap.
     * 失败与否，回调都会被调用，具体见ImageLoadListener接口文档
     *
     * @param url           Image URL.
     *                      Image won't be loaded if uri is empty
     * @param imageLoadListener {@linkplain ImageLoadListener Listener} for image loading  events.
     * @see #loadBitmap(String, DisplayImageOptions, ImageLoadListener)
     * @see #loadBitmapSync(String, DisplayImageOptions)
     */
    public void loadBitmap(String url, ImageLoadListener imageLoadListener) {
        // No options means the configured defaults are used, and the result arrives only through
        // the listener.
        loadBitmapInner(url, null, imageLoadListener, false);
    }

    /**
     * Loads an image for a view. URLs ending in gif shown in a SimpleDraweeView get a controller
     * that can animate. Everything else is decoded to a bitmap, which is set on the view, if any,
     * and handed to the listener on the UI thread.
     */
    private void loadBitmapInnerV2(String url, ImageView targetView, final DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        checkInit();
        DisplayImageOptions realOptions = options == null? configuration.defaultDisplayImageOptions : options;
        if (StringUtil.isEmpty(url)) {
            if (imageLoadListener != null) {
                imageLoadListener.onLoadingFailed(url, null, new Exception("url is null"));
            }
            return;
        }
        final Uri mImageCaptureUri = Uri.parse(transUrl(url, realOptions));
        final ImageRequest request = createImageRequest(configuration.context, targetView, mImageCaptureUri, realOptions);
        if (imageLoadListener != null) {
            imageLoadListener.onLoadingStarted(url, null);
        }
        // Only the URL suffix is checked, so a gif URL with a query string after the extension
        // takes the bitmap branch.
        if(url != null && url.endsWith("gif") && targetView instanceof SimpleDraweeView){
            BaseControllerListener<ImageInfo> gifListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // For gifs the listener receives no bitmap, only a completion signal with the
                    // view.
                    if(imageLoadListener != null)
                        imageLoadListener.onLoadingComplete(url, targetView, null);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if(imageLoadListener != null)
                        imageLoadListener.onLoadingFailed(url, targetView, throwable);
                    LogDelegateUtil.e(TAG, throwable.getMessage());
                }
            };

            // Tap-to-retry is always on here, and the old controller on the view is passed in for
            // reuse.
            AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setUri(mImageCaptureUri).setTapToRetryEnabled(true);
            DraweeView draweeView = (SimpleDraweeView) targetView;
            draweeView.setController(((PipelineDraweeControllerBuilder) controllerBuilder
                    .setOldController(draweeView.getController()))
                    .setAutoPlayAnimations(true)
                    .setImageRequest(request)
                    .setControllerListener(gifListener)
                    .build());
        }
        else {
            final ImagePipeline imagePipeline = Fresco.getImagePipeline();

            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, configuration.context);
            final Runnable clearMemCacheRunnable = new Runnable() {
                @Override
                public void run() {
                    if (options != null && !options.isCacheInMemory()){
                        imagePipeline.evictFromMemoryCache(mImageCaptureUri);
                    }
                }
            };
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                // In this branch a failure reports to imageLoadListener and closes the data
                // source.
                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoadingFailed(url, null, dataSource.getFailureCause());
                    }
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }

                @Override
                public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results are ignored; only a finished data source is handled.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    CloseableReference<CloseableImage> imageReference = dataSource.getResult();

                    if (imageReference != null) {
                        CloseableImage image = imageReference.get();

                        // Only static bitmaps are accepted; animated or other closeable images are
                        // reported as "image is not bitmap".
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            if (bitmap != null) {
                                try {
                                    if (targetView != null) {
                                        // The view and the listener get the same underlying
                                        // bitmap. The reference and data source are released in
                                        // the finally block, even if a callback throws.
                                        targetView.setImageBitmap(bitmap);
                                    }
                                    if (imageLoadListener != null) {
                                        imageLoadListener.onLoadingComplete(url, null, bitmap);
                                    }
                                } finally {
                                    CloseableReference.closeSafely(imageReference);
                                    dataSource.close();
                                    clearMemCacheRunnable.run();
                                }
                            } else {
                                LogDelegateUtil.e(TAG, "bitmap is empty");
                                CloseableReference.closeSafely(imageReference);
                                dataSource.close();
                                if (imageLoadListener != null) {
                                    imageLoadListener.onLoadingFailed(url, null, new Exception("bitmap is empty"));
                                }
                            }
                        } else {
                            LogDelegateUtil.e(TAG, "image is not bitmap");
                            CloseableReference.closeSafely(imageReference);
                            dataSource.close();
                            if (imageLoadListener != null) {
                                imageLoadListener.onLoadingFailed(url, null, new Exception("image is not bitmap"));
                            }
                        }
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Shared body of the plain bitmap loads. In async mode it subscribes and returns null at once.
     * In sync mode it blocks the calling thread until the final result and returns a copied
     * bitmap, or null on failure, on an empty URL, or when the first delivered result is not
     * final.
     */
    private Bitmap loadBitmapInner(String url, DisplayImageOptions options, final ImageLoadListener imageLoadListener, boolean isSync) {
        checkInit();
        DisplayImageOptions realOptions = options == null? configuration.defaultDisplayImageOptions : options;
        if (StringUtil.isEmpty(url)) {
            if (imageLoadListener != null) {
                imageLoadListener.onLoadingFailed(url, null, new Exception("url is null"));
            }
            return null;
        }

        final Uri mImageCaptureUri = Uri.parse(transUrl(url, realOptions));
        final ImageRequest request = createImageRequest(configuration.context, mImageCaptureUri, realOptions);
        if (imageLoadListener != null) {
            imageLoadListener.onLoadingStarted(url, null);
        }
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, configuration.context);
        final Runnable clearMemCacheRunnable = new Runnable() {
            @Override
            public void run() {
                if (options != null && !options.isCacheInMemory()){
                    imagePipeline.evictFromMemoryCache(mImageCaptureUri);
                }
            }
        };

        // Sync mode swallows failures: the cause is printed and null returned, and there is no
        // listener to notify.
        if (isSync) {
            try {
                Bitmap bitmap = waitForFinalResult(dataSource);
                clearMemCacheRunnable.run();
                return bitmap;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        } else {
            // Same handling as in loadBitmapDataSource, except that the data source is not
            // returned to the caller.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {

                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    if (dataSource.isFinished() && bitmap != null) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(url, null, bitmap);
                        }
                        dataSource.close();
                    } else {
                        if (dataSource.isFinished() && bitmap == null) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onLoadingFailed(url, null, new Exception("bitmap is empty"));
                            }
                        }
                        LogDelegateUtil.e(TAG, "bitmap is empty");
                    }
                    clearMemCacheRunnable.run();
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoadingFailed(url, null, dataSource.getFailureCause());
                    }
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
            // The async path always returns null; the bitmap only reaches the listener.
            return null;
        }
    }

    /**
     * Adds image load task to load the image to bitmap.
     * 失败与否，回调都会被调用，具体见ImageLoadListener接口文档
     *
     * @param url          Image URL.
     *                     Image won't be loaded if uri is empty
     * @param options      {@linkplain DisplayImageOptions Options} for image loading
     * @param imageLoadListener {@linkplain ImageLoadListener Listener} for image loading  events.
     * @see #loadBitmap(String, ImageLoadListener)
     * @see #loadBitmapSync(String, DisplayImageOptions)
     */
    public void loadBitmap(String url, DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        loadBitmapInner(url, options, imageLoadListener, false);
    }

    public void loadBitmap(String url, ImageView targetView, DisplayImageOptions options, ImageLoadListener imageLoadListener) {
        loadBitmapInnerV2(url, targetView, options, imageLoadListener);
    }

    /**
     * Adds image load task to load the image to bitmap.
     * 本方法禁止在主线程当中使用
     *
     * @param url     Image URL.
     *                Image won't be loaded if uri is empty
     * @param options {@linkplain DisplayImageOptions Options} for image loading
     * @see #loadBitmap(String, ImageLoadListener)
     * @see #loadBitmap(String, DisplayImageOptions, ImageLoadListener)
     */
    public Bitmap loadBitmapSync(String url, DisplayImageOptions options) {
        // Blocks until the data source delivers, and callbacks run on the pipeline's delivering
        // thread, so this must not be called on a thread that the pipeline needs to deliver
        // results.
        return loadBitmapInner(url, options, null, true);
    }

    /**
     * Adds image load task to display the image to ImageView.
     *
     * @param url Image URL.
     *            Image won't be loaded if uri is empty
     */
    public void displayImage(String url, ImageView targetView) {
        displayImage(url, targetView, null, null);
    }

    /**
     * Adds image load task to display the image to ImageView.
     *
     * @param url         Image URL.
     *                    Image won't be loaded if uri is empty
     * @param targetView    ImageView which should display image
     * @param loadListener {@linkplain DrawableLoadListener Listener} for image loading various events
     */
    public void displayImage(String url, ImageView targetView, DrawableLoadListener loadListener) {
        displayImage(url, targetView, null, loadListener);
    }

    /**
     * Adds image load task to display the image to ImageView.
     *
     * @param url     Image URL.
     *                Image won't be loaded if uri is empty
     * @param targetView ImageView which should display image
     * @param options {@linkplain DisplayImageOptions Options} for image displaying
     * @see #displayImage(String, ImageView, DisplayImageOptions, DrawableLoadListener)
     */
    public void displayImage(String url, ImageView targetView, final DisplayImageOptions options) {
        displayImage(url, targetView, options, null);
    }

    /**
     * @param uri Image URL.
     *            (image won't be loaded if uri is null)
     */
    public void fetchToDiskCache(String uri, ImageCacheController.ImageDownloadListener imageDownloadListener) {
        // The default builder is used with memory caching off, so prefetching to disk does not
        // fill the bitmap memory cache.
        checkInit();
        fetchToDiskCache(uri, getDefaultDisplayImageOptionsBuilder().cacheInMemory(false).build(), imageDownloadListener);
    }

    public void fetchToDiskCache(final String uri, final DisplayImageOptions displayImageOptions,
                                 final ImageCacheController.ImageDownloadListener imageDownloadListener) {
        checkInit();
        imageCacheController.fetchToDiskCache(uri, displayImageOptions, imageDownloadListener);
    }

    @ProguardKeep
    public void fetchDiskCacheV2(final String inputUrl, final DisplayImageOptions options, final ImageCacheController.ImageDownloadListener imageDownloadListener) {
        checkInit();
        // checkInit runs on the calling thread, so a missing configuration throws there instead of
        // on the IO thread.
        ThreadUtils.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                imageCacheController.fetchToDiskCache(inputUrl, options, imageDownloadListener);
            }
        });
    }

    public File getFileFromDiskCache(String imageUrl) {
        return getFileFromDiskCache(imageUrl, null);
    }

    /**
     * Null options are passed on to the cache controller as is; this method does not swap in the
     * defaults.
     */
    public File getFileFromDiskCache(String imageUrl, DisplayImageOptions displayImageOptions) {
        checkInit();
        return imageCacheController.getFileFromDiskCache(imageUrl, displayImageOptions);
    }

    public Bitmap getBitmapFromCache(String imageUrl){
        return getBitmapFromCache(imageUrl, null);
    }

    public Bitmap getBitmapFromCache(String imageUrl, DisplayImageOptions displayImageOptions) {
        checkInit();
        return imageCacheController.getBitmapFromCache(imageUrl, displayImageOptions);
    }

    public Bitmap getBitmapFromMemoryCache(String imageUrl, DisplayImageOptions displayImageOptions) {
        checkInit();
        return imageCacheController.getBitmapFromMemoryCache(imageUrl, displayImageOptions);
    }

    /**
     * The bitmap memory cache is queried with the raw URL and the encoded memory cache with the
     * rewritten URL. Either hit counts, and any exception reports not cached. transUrl also
     * replaces the second UBT map on the default options.
     */
    public boolean isInMemoryCache(String imageUrl) {
        checkInit();
        boolean isInMemoryCache = false;
        try {
            String uriString = transUrl(imageUrl, null);
            ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
            boolean isInMediumCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(imageUrl));
            if (isInMediumCache || isInEncodedMemoryCache(Uri.parse(uriString))){
                isInMemoryCache = true;
            }
            return isInMemoryCache;
        } catch (Exception e){
            // lookup errors count as not cached
        }
        return false;
    }

    public boolean isInMemoryCache(String imageUrl, DisplayImageOptions options) {
        checkInit();
        boolean isInMemoryCache = false;
        try {
            String uriString = transUrl(imageUrl, options);
            ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
            // As in the one-argument form, except that the rewrite uses the given options, whose
            // second UBT map transUrl replaces.
            boolean isInMediumCache = imagePipeline.isInBitmapMemoryCache(Uri.parse(imageUrl));
            if (isInMediumCache || isInEncodedMemoryCache(Uri.parse(uriString))){
                isInMemoryCache = true;
            }
            return isInMemoryCache;
        } catch (Exception e){
            // lookup errors count as not cached
        }
        return false;
    }

    public boolean isInDiskCache(String imageUrl) {
        checkInit();
        boolean isInDiskCache = false;
        try {
            String uriString = transUrl(imageUrl, null);
            ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
            // Both the raw and the rewritten URI are checked, because an entry may be stored under
            // either key. isInDiskCacheSync reads the disk cache on the calling thread.
            boolean isInSmallMediaStorageCache = imagePipeline.isInDiskCacheSync(Uri.parse(imageUrl));
            if (isInSmallMediaStorageCache || imagePipeline.isInDiskCacheSync(Uri.parse(uriString))) {
                isInDiskCache = true;
            }
            return isInDiskCache;
        } catch (Exception e){
            // lookup errors count as not cached
        }
        return false;
    }

    /**
     * Clears every disk cache entry in Fresco's disk caches, not only images loaded through this
     * class.
     */
    public void clearDiskCaches() {
        checkInit();
        Fresco.getImagePipelineFactory().getImagePipeline().clearDiskCaches();
    }

    public void clearDiskCacheByUrl(String imageUrl) {
        if(StringUtil.isEmpty(imageUrl)) {
            return;
        }
        checkInit();
        // The rewritten URI is evicted first, and the raw one next, because entries may be keyed
        // by either form.
        Uri uri = Uri.parse(transUrl(imageUrl, null));
        ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
        imagePipeline.evictFromDiskCache(uri);
        //over kill
        Uri rawUri = Uri.parse(imageUrl);
        imagePipeline.evictFromDiskCache(rawUri);
    }

    public void clearMemorycaches() {
        checkInit();
        Fresco.getImagePipelineFactory().getImagePipeline().clearMemoryCaches();
    }

    /**
     * Same two-key eviction for the memory caches, with the rewrite using the default options.
     */
    public void clearMemorycacheByUrl(String imageUrl) {
        if(StringUtil.isEmpty(imageUrl)) {
            return;
        }
        checkInit();
        Uri uri = Uri.parse(transUrl(imageUrl, null));
        ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        //over kill
        Uri rawUri = Uri.parse(imageUrl);
        imagePipeline.evictFromMemoryCache(rawUri);
    }

    /**
     * Same as the overload above, but the rewrite uses the given options, and errors are printed
     * instead of thrown.
     */
    public void clearMemorycacheByUrl(String imageUrl, DisplayImageOptions displayImageOptions) {
        if(StringUtil.isEmpty(imageUrl)) {
            return;
        }
        checkInit();
        try {
            Uri uri = Uri.parse(transUrl(imageUrl, displayImageOptions));
            ImagePipeline imagePipeline = Fresco.getImagePipelineFactory().getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            //over kill
            Uri rawUri = Uri.parse(imageUrl);
            imagePipeline.evictFromMemoryCache(rawUri);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the encoded bytes of the image, in its original file format, to savePath. Empty
     * arguments fail at once, before checkInit. The copy and the listener calls run through the
     * UI-thread executor.
     */
    public void saveOriginImage(String url, final String savePath, DisplayImageOptions options, final ImageSaveListener listener) {
        if (StringUtil.isEmpty(url)) {
            if (listener != null){
                listener.onSaveFailed("url is empty");
            }
            return;
        }
        if (StringUtil.isEmpty(savePath)) {
            if (listener != null) {
                listener.onSaveFailed("save path is empty");
            }
            return;
        }

        checkInit();
        DisplayImageOptions realOptions = options == null? configuration.defaultDisplayImageOptions : options;
        final Uri mImageCaptureUri = Uri.parse(transUrl(url, realOptions));
        final ImageRequest request = createImageRequest(configuration.context, null, mImageCaptureUri, realOptions);
        if (listener != null) {
            listener.onSaveStarted();
        }

        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        final Runnable clearMemCacheRunnable = new Runnable() {
            @Override
            public void run() {
                if (options != null && !options.isCacheInMemory()){
                    imagePipeline.evictFromMemoryCache(mImageCaptureUri);
                }
            }
        };

        // The encoded image is fetched instead of the decoded one, so the saved file keeps the
        // source bytes and is not re-encoded.
        final DataSource<CloseableReference<PooledByteBuffer>> dataSource = imagePipeline.fetchEncodedImage(request, configuration.context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    // An existing file at the path is deleted and a new one is created. A missing
                    // parent directory makes createNewFile throw, which is reported as a save
                    // failure.
                    File destImageFile = new File(savePath);

                    InputStream image = null;
                    FileOutputStream fos = null;
                    try {
                        if (destImageFile.exists()) {
                            destImageFile.delete();
                        }
                        destImageFile.createNewFile();
                        image = new PooledByteBufferInputStream(imageReference.get());
                        fos = new FileOutputStream(destImageFile);

                        // The detected format is only logged and has no effect on what is written.
                        ImageFormat imageFormat = ImageFormatChecker.getImageFormat(image);
                        if (imageFormat != null) {
                            LogDelegateUtil.d(TAG, "image format:" + imageFormat.getName());
                        }
                        // Bytes are copied in 1024-byte chunks until the stream reports -1.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = image.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        if (listener != null) {
                            listener.onSaveSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onSaveFailed(e.getMessage());
                        }
                    } finally {
                        try {
                            if (image != null) {
                                image.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The buffer reference and the data source are released whether the save
                        // succeeded or failed.
                        CloseableReference.closeSafely(imageReference);
                        dataSource.close();
                        clearMemCacheRunnable.run();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A failure is reported with the cause's message, or "unknown error" when there is
                // no cause.
                if (dataSource != null) {
                    dataSource.close();
                    if (listener != null) {
                        listener.onSaveFailed(dataSource.getFailureCause() != null ? dataSource.getFailureCause().getMessage() : "unknown error");
                    }
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Blocks until the first result or failure arrives. Callbacks run through a direct executor,
     * on whatever thread delivers them. A failure cause is rethrown to the caller. A non-final or
     * null bitmap ends the wait with null.
     */
    private static Bitmap waitForFinalResult(DataSource dataSource) throws Throwable {
        final CountDownLatch latch = new CountDownLatch(1);
        final ValueHolder<Bitmap> resultHolder = new ValueHolder<>();
        final ValueHolder<Throwable> exceptionHolder = new ValueHolder<>();
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // An intermediate result ends the wait here: the data source is closed and the
                // latch released with no value.
                if (!dataSource.isFinished() || bitmap == null) {
                    dataSource.close();
                    latch.countDown();
                } else {
                    try {
                        // The bitmap is copied because the one given to this subscriber is valid
                        // only during the callback, and the data source is closed right after.
                        resultHolder.value = Bitmap.createBitmap(bitmap);
                    } finally {
                        dataSource.close();
                        latch.countDown();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                try {
                    exceptionHolder.value = dataSource.getFailureCause();
                } finally {
                    latch.countDown();
                }
            }
        }, new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs callbacks on the delivering thread, since the waiting thread is blocked and
                // cannot run them.
                command.run();
            }
        });
        // The wait has no timeout, so a data source that never delivers blocks the caller forever.
        latch.await();
        if (exceptionHolder.value != null) {
            throw exceptionHolder.value;
        }
        return resultHolder.value;
    }


    /**
     * Normalizes a URL before loading: an empty URL becomes an empty string, surrounding spaces
     * are trimmed, the scheme and host are fixed, and the final URL comes from the URL transformer
     * with the chosen AVIF and WebP flags. It sets a new second UBT map on the options, or on the
     * default options when none are given. createImageRequest later merges that map, so transUrl
     * must run before the request is built.
     */
    public String transUrl(String imageUrl, DisplayImageOptions options) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        imageUrl = imageUrl.trim();
        if (imageUrl.startsWith("//")) {
            if (configuration.httpsMode) {
                imageUrl = "https:".concat(imageUrl);
            } else {
                imageUrl = "http:".concat(imageUrl);
            }
            LogDelegateUtil.d(TAG, "trans \\/\\/ urls :" + imageUrl);
        }

        if (configuration.httpsMode && imageUrl.startsWith("http://")
                && StringUtil.isCtripURL(imageUrl) && !Env.isTestEnv()) {
            imageUrl = "https://".concat(imageUrl.substring(7));
        }

        //海外图片key变更处理
        if (OverSeaSupportManager.getInstance().isUsingOverSeaUrl()) {
            // The host swap runs after the scheme fixes, so it also sees URLs that were
            // scheme-relative.
            imageUrl = updateOverSeaImageHost(imageUrl);
        }

        if (options == null) {
            options = configuration.defaultDisplayImageOptions;
        }

        // Biztype comes from the options field first and from the biztype entry of the UBT map
        // second.
        String bizType = getBiztypeFromOptions(options);

        boolean isEnableAvif;
        // 优先级：EnableAvif设置项 > 依赖EnableWebp的选项：；
        isEnableAvif = options.getEnableAvif();
        // Flutter requests decide AVIF only by the Flutter switch. Native requests need the
        // options' AVIF flag, the WebP flag and the native switch all true. For example,
        // enableAvif true with enableWebp false gives no AVIF.
        if (isFromFlutterByOptions(options)) {
            isEnableAvif = AVifSupportUtils.enableAvifFlutter();
        } else {
            if (isEnableAvif) {
                isEnableAvif = options.getEnableWebp();
            }
            if (isEnableAvif) {
                isEnableAvif = AVifSupportUtils.enableAvifNative();
            }
        }

        HashMap<String, String> transUrlExtraParam = new HashMap<>();
        // The options keep a synchronized view of this map, so whatever the URL transformer writes
        // into it is seen later by createImageRequest.
        options.setUbtDataV2(Collections.synchronizedMap(transUrlExtraParam));
        return ImageLoaderUrlTransUtil.transUrl(imageUrl, isEnableAvif, options.getEnableWebp(), bizType, transUrlExtraParam);
    }

    /**
     * True only when the UBT map's log_from entry equals "flutter", ignoring case.
     */
    private static boolean isFromFlutterByOptions(DisplayImageOptions options) {
        if (options != null && options.getUbtMapData() != null) {
            if (null != options.getUbtMapData().get("log_from") && "flutter".equalsIgnoreCase(options.getUbtMapData().get("log_from"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when neither source has a value; an empty biztype field falls through to the
     * map.
     */
    private static String getBiztypeFromOptions(DisplayImageOptions options) {
        String bizType = null;
        if (options != null) {
            bizType = options.getBiztype();
        }
        if (TextUtils.isEmpty(bizType)) {
            Map<String, String> ubtMapData = null;
            if (options != null) {
                ubtMapData = options.getUbtMapData();
            }
            if (ubtMapData != null) {
                bizType = ubtMapData.get("biztype");
            }
        }
        return bizType;
    }

    /**
     * Returns a new builder seeded from the configured default builder through cloneFrom, or an
     * empty builder. It reads configuration without checkInit, so a configuration must already be
     * set.
     */
    public DisplayImageOptions.Builder getDefaultDisplayImageOptionsBuilder() {
        if (configuration.defaultDisplayImageOptionsBuilder != null) {
            return new DisplayImageOptions.Builder().cloneFrom(configuration.defaultDisplayImageOptionsBuilder);
        }
        return new DisplayImageOptions.Builder();
    }

    /**
     * Makes sure the pipeline is initialized before handing out the Fresco pipeline.
     */
    public ImagePipeline getImagePipeline() {
        checkInit();
        return Fresco.getImagePipeline();
    }

    /**
     * Reads the disable_ssl_pinning switch from the SSLPinKVConfig store; it is false when unset.
     */
    private boolean disableSSLPinningFromConfig() {

        return CTKVStorage.getInstance().getBoolean("SSLPinKVConfig", "disable_ssl_pinning", false);
    }

    /**
     * The factory used when pinning is switched off or in the test environment. Its interceptor
     * forwards every request unchanged, and its socket factory and trust manager use the
     * platform's default X509 trust manager.
     */
    private final SSLPinningFactory sslDisableFactory = new SSLPinningFactory() {
        @Override
        public Interceptor provideInterceptor() {
            return new Interceptor() {
                @NonNull
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    return chain.proceed(chain.request());
                }
            };
        }

        @Override
        public SSLSocketFactory provideSSLSocketFactory() {
            try {
                // 创建sslContext
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Each call builds a new SSL context around the platform trust manager, and setup
                // errors are rethrown unchecked.
                sslContext.init(null, new TrustManager[]{fX509TrustManager}, new SecureRandom());
                return sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                // 这里记得catch到异常之后把他抛出来,否则看不到异常
                throw new RuntimeException(e);
            }
        }

        @Override
        public X509TrustManager provideTrustManager() {
            return fX509TrustManager;
        }

    };

    /**
     * Initialized while the instance is constructed, so a platform without a default X509 trust
     * manager makes the constructor throw.
     */
    private final X509TrustManager fX509TrustManager = platformTrustManager();

    /**
     * Returns the first X509 trust manager that the default factory offers for the system key
     * store; checked errors are rethrown unchecked.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new RuntimeException(e);
        }
        // Reached only when the factory returns no X509 trust manager.
        throw new IllegalStateException("No default X509TrustManager available");
    }

    /**
     * Views that implement this get the dispatcher through onSaveTemporaryDetachListener and are
     * expected to forward temporary detach and reattach events to it.
     */
    public interface TemporaryDetachListener {
        void onStartTemporaryDetach(View view);

        void onFinishTemporaryDetach(View view);

        void onSaveTemporaryDetachListener(TemporaryDetachListener temporaryDetachListener);
    }

    /**
     * Forwards a view's attach, detach, temporary detach and touch events to its DraweeHolder.
     * Every forward happens only on the main thread; calls from other threads are ignored.
     */
    public class DraweeHolderDispatcher implements View.OnAttachStateChangeListener, View.OnTouchListener
            , TemporaryDetachListener {
        private View.OnTouchListener listener;
        private DraweeHolder mDraweeHolder;

        public void setDraweeHolder(DraweeHolder draweeHolder) {
            this.mDraweeHolder = draweeHolder;
        }

        public DraweeHolderDispatcher(DraweeHolder draweeHolder, View.OnTouchListener listener) {
            this.mDraweeHolder = draweeHolder;
            this.listener = listener;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Attaching the holder lets its controller submit or resume the request, and detaching
            // releases it.
            if (mDraweeHolder != null && isMainThread()) {
                mDraweeHolder.onAttach();
                LogDelegateUtil.d(TAG, "---onViewAttachedToWindow");
            }
        }

        private boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mDraweeHolder != null && isMainThread()) {
                mDraweeHolder.onDetach();
                LogDelegateUtil.d(TAG, "---onViewDetachedFromWindow");
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null) {
                listener.onTouch(v, event);
            }
            // The wrapped listener's return value is ignored; the result is the holder's touch
            // handling, or false off the main thread.
            return mDraweeHolder != null && isMainThread() ? mDraweeHolder.onTouchEvent(event) : false;
        }

        @Override
        public void onStartTemporaryDetach(View view) {
            if (mDraweeHolder != null && isMainThread()) {
                mDraweeHolder.onDetach();
            }
        }

        @Override
        public void onFinishTemporaryDetach(View view) {
            if (mDraweeHolder != null && isMainThread()) {
                mDraweeHolder.onAttach();
            }
        }

        /**
         * The dispatcher is itself the listener, so it ignores being handed one.
         */
        @Override
        public void onSaveTemporaryDetachListener(TemporaryDetachListener temporaryDetachListener) {

        }
    }

    /**
     * A mutable box that lets the anonymous callbacks in waitForFinalResult pass a result or error
     * back to the waiting thread.
     */
    public static class ValueHolder<T> {
        public T value = null;

        private ValueHolder() {
        }
    }

    /**
     * Returns the enable flag from the CTQUICConfig category; a missing model, empty content or
     * parse error gives false.
     */
    private boolean quicEnableConfig() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTQUICConfig");
        boolean enable = false;
        if (configModel != null) {
            JSONObject jsonObject = null;
            String configContent = configModel.configContent;
            if (!StringUtil.emptyOrNull(configContent)) {
                try {
                    jsonObject = configModel.configJSON();
                    enable = jsonObject.optBoolean("enable", false);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }

        return enable;
    }

    /**
     * get Host configs for enabling image quic
     *
     * @return return host list in quic config
     */
    private static List<String> quicEnableHostConfig() {
        // Collects the trimmed, non-empty EnableHostForAndroid entries from CTQUICConfig. When the
        // array is missing or the content does not parse, the exception is logged and whatever was
        // collected so far, normally an empty list, is returned.
        List<String> hostlist = new ArrayList<>();
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("CTQUICConfig");
        if (configModel != null) {
            try {
                JSONObject jsonObject = new JSONObject(configModel.configContent);
                JSONArray jsonArray = jsonObject.optJSONArray("EnableHostForAndroid");
                for(int index = 0; index < jsonArray.length(); index++) {
                    String host = jsonArray.optString(index, "").trim();
                    if (!TextUtils.isEmpty(host)) {
                        hostlist.add(host);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "error when parse EnableHostForAndroid", e);
            }
        }
        return hostlist;
    }

    /**
     * Stored in the key-value store, so the setting persists across app restarts.
     */
    public boolean isCronet() {
        return CTKVStorage.getInstance().getBoolean("ImageQUICConfig", "useCronet", false);
    }

    public void setCronet(final boolean enable) {
        CTKVStorage.getInstance().setBoolean("ImageQUICConfig", "useCronet", enable);
    }

    /**
     * Must be called before init, because the factory is read only while the pipeline config is
     * built.
     */
    public void setCustomerCacheKeyFactory(CacheKeyFactory customerCacheKeyFactoryImp) {
        this.customerCacheKeyFactoryImp = customerCacheKeyFactoryImp;
    }

    public boolean isRegisterAVIfDecodingSuccess() {
        return isRegisterAVIfDecodingSuccess;
    }

    /**
     * Empty values are ignored. It must be called before the network fetcher is built, because the
     * fetcher gets the value at construction.
     */
    public void setImageRequestUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        }
    }

    public String getImageUserAgent() {
        return userAgent;
    }

    /**
     * When set before init, this fetcher replaces the OkHttp fetcher in the pipeline config;
     * setting it later has no effect.
     */
    private NetworkFetcher tripNetworkFetch;
    public void setTripNetworkFetch(NetworkFetcher fetch) {
        tripNetworkFetch = fetch;
    }

    /**
     * Filled lazily by the network interceptor on first use and shared by all later requests.
     */
    private IHttpResourceRequestProxy mHttpResourceRequestProxy;

    /**
     * Null unless init chose the pass-through factory; when non-null, the OkHttp client is built
     * with its socket factory, trust manager and interceptor.
     */
    private SSLPinningFactory mSSLPinningFactory;

}
