/*
 * Finds images in Fresco's memory and main disk caches and pulls them to disk, keying each lookup
 * by the URL after CtripImageLoader.transUrl has rewritten it with the display options.
 * fetchToDiskCache returns an already cached file at once. Otherwise it starts a disk prefetch and
 * waits for two signals: the prefetch data source finishing, and a disk-cache event delivered
 * through the shared CtripCacheEventListenerWrapper. Each signal makes ImageDownloadListenerInner
 * look for the file again, and the caller's listener fires once with the file or the failure.
 * getBitmapFromCache tries the memory cache first, then decodes the disk file.
 */
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import ctrip.business.imageloader.listener.CtripCacheEventListenerWrapper;
import ctrip.business.imageloader.util.LogDelegateUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageCacheController {

    /**
     * Used by getBitmapFromMemoryCache for transUrl and the default options; the other methods
     * reach the loader through CtripImageLoader.getInstance() instead.
     */
    CtripImageLoader ctripImageLoader;
    /**
     * Holds disk-cache callbacks keyed by URI string; fetchToDiskCache registers one per request
     * and the inner listener unregisters it.
     */
    private CtripCacheEventListenerWrapper cacheEventListenerWrapper;

    public ImageCacheController(CtripImageLoader loader,CtripCacheEventListenerWrapper wrapper){

        this.ctripImageLoader = loader;
        this.cacheEventListenerWrapper = wrapper;
    }

    /**
     * Only asks whether the key is known to the main file cache; unlike getFileFromDiskCache, it
     * does not check that a file exists on disk.
     */
    private boolean diskCacheContains(String url, DisplayImageOptions options) {
        String trueUrl = CtripImageLoader.getInstance().transUrl(url, options);
        SimpleCacheKey key = new SimpleCacheKey(trueUrl);
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(key);
    }

    /**************************************拉取图片到磁盘缓存**************************************************/

    public interface ImageDownloadListener {

        void onSuccess(File file);

        void onFail(Throwable throwable);

    }


    /**
     * The listener may be called synchronously on the calling thread when the file is already
     * cached, or later from a prefetch or cache-event callback.
     */
    public void fetchToDiskCache(final String url, DisplayImageOptions options, final ImageDownloadListener imageDownloadListener) {

        // AVIF is switched off on the caller's own options object; if building default options
        // throws, the exception is dropped and options stays null.
        if(options != null)
        {
            options.setAvifEnable(false);
        }else
        {
            try {
                options = CtripImageLoader.getInstance().getDefaultDisplayImageOptionsBuilder().setAvifEnable(false).build();
            } catch (Exception e) {

            }
        }
        final String realUrl = CtripImageLoader.getInstance().transUrl(url, options);
        // When the file is already cached, no request, callback registration or prefetch is made.
        File file = getFileFromDiskCache(realUrl, options);
        if (file != null && file.exists()) {
            if (imageDownloadListener != null) {
                imageDownloadListener.onSuccess(file);
            }
            return;
        }

        final Uri uri = Uri.parse(realUrl);

        ImageRequest imageRequest = CtripImageLoader.getInstance().createImageRequest(FoundationContextHolder.getContext(), uri, options, true);

        if (CtripImageLoader.getInstance().isInMemoryCache(url, options)) {
            CtripImageLoader.getInstance().clearMemorycacheByUrl(url, options);
        }


        // The invoked flag makes the caller's listener fire at most once, since onSuccess and
        // onFail can be reached from the prefetch subscriber, the cache callback and repeated file
        // lookups.
        final ImageDownloadListenerInner imageDownloadListenerInner = new ImageDownloadListenerInner(realUrl) {
            boolean invoked = false;
            @Override
            public void onSuccess(File file) {
                removeDiskCacheCallback();
                Fresco.getImagePipeline().evictFromMemoryCache(uri);
                LogUtil.e("CtripImageLoader", "onSuccess real:" + url + "," + cacheSuccess+","+ imageFetchSuccess);
                if (imageDownloadListener != null && !invoked) {
                    imageDownloadListener.onSuccess(file);
                    invoked = true;
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                removeDiskCacheCallback();
                if (imageDownloadListener != null && !invoked) {
                    LogUtil.e("CtripImageLoader", "onFail real:" + cacheSuccess + ","+ imageFetchSuccess);
                    imageDownloadListener.onFail(throwable);
                    invoked = true;
                }
            }
        };

        // The options parameter is reassigned above, so the anonymous classes capture this
        // effectively final copy.
        final DisplayImageOptions finalOptions = options;
        CtripCacheEventListenerWrapper.DiskCacheCallback diskCacheCallback = new CtripCacheEventListenerWrapper.DiskCacheCallback() {

            @Override
            public void onCacheFail(CacheEvent cacheKey, Exception e) {
                imageDownloadListenerInner.onFail(e);
            }

            @Override
            public void onCacheSuccess(CacheEvent cacheKey) {
                imageDownloadListenerInner.onCacheSuccess(finalOptions);
            }
        };

        // The same callback instance is stored here so that removeDiskCacheCallback can unregister
        // exactly what is registered next.
        imageDownloadListenerInner.setDiskCacheCallback(diskCacheCallback);

        // Registration happens before the prefetch starts, so a cache write made during the
        // prefetch still reaches the callback.
        cacheEventListenerWrapper.addCacheKeyCallbacks(new SimpleCacheKey(realUrl).getUriString(), diskCacheCallback);

        // Results are delivered through the UI-thread executor; each data source is closed after
        // its single callback has updated the inner listener.
        Fresco.getImagePipeline()
                .prefetchToDiskCache(imageRequest, null)
                .subscribe(new BaseDataSubscriber<Void>() {
                    @Override
                    public void onNewResultImpl(DataSource<Void> dataSource) {
                        imageDownloadListenerInner.onImageFetchSuccess(finalOptions);
                        dataSource.close();
                    }

                    @Override
                    public void onFailureImpl(DataSource<Void> dataSource) {
                        imageDownloadListenerInner.onFail(dataSource.getFailureCause());
                        dataSource.close();
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    public static boolean containsInDiskCache(ImageCacheController cacheController, String url, DisplayImageOptions options) {
        return cacheController.diskCacheContains(url, options);
    }

    public static CtripCacheEventListenerWrapper getCacheEventListenerWrapper(ImageCacheController cacheController) {
        return cacheController.cacheEventListenerWrapper;
    }

    /**
     * Subclasses supply onSuccess and onFail; this class tracks which of the two completion
     * signals have arrived and locks on its url string so that flag updates and file checks from
     * different threads do not interleave.
     */
    public abstract class ImageDownloadListenerInner implements ImageDownloadListener {

        CtripCacheEventListenerWrapper.DiskCacheCallback diskCacheCallback;

        public void setDiskCacheCallback(CtripCacheEventListenerWrapper.DiskCacheCallback callback)
        {
            this.diskCacheCallback = callback;
        }

        public void removeDiskCacheCallback(){
            getCacheEventListenerWrapper(ImageCacheController.this).removeCacheKeyCallback(new SimpleCacheKey(url).getUriString(), diskCacheCallback);
        }

        String url;

        boolean cacheSuccess;
        boolean imageFetchSuccess;

        public ImageDownloadListenerInner(String url)
        {
            this.url = url;
        }

        public void onCacheSuccess(DisplayImageOptions options) {
            synchronized (url) {
                cacheSuccess = true;
                LogUtil.e("CtripImageLoader", "onCacheSuccess:" + cacheSuccess+","+ imageFetchSuccess);
                removeDiskCacheCallback();
                tryToFindImageFile(options);
            }
        }

        public void onImageFetchSuccess(DisplayImageOptions options) {

            synchronized (url) {
                LogUtil.e("CtripImageLoader", "onImageFetchSuccess:" + cacheSuccess+","+ imageFetchSuccess);
                imageFetchSuccess = true;
                tryToFindImageFile(options);
            }
        }

        /**
         * Success is reported as soon as the file exists. Failure waits for both flags. For
         * example, if the prefetch finishes first and no file exists yet, only imageFetchSuccess
         * is true, so it waits; if the cache event then arrives and the file is still missing,
         * both flags are set and a FileNotFoundException is reported.
         */
        public void tryToFindImageFile(DisplayImageOptions options) {
            synchronized (url) {
                boolean containsCache = containsInDiskCache(ImageCacheController.this, url, options);
                if(containsCache)
                {
                    removeDiskCacheCallback();
                }
                File child = getFileFromDiskCache(url, options);
                if (child != null && child.exists()) {
                    LogUtil.e("CtripImageLoader", "onSuccess:" + child.getAbsolutePath());
                    onSuccess(child);
                }else {
                    if(cacheSuccess && imageFetchSuccess)
                    {
                        LogUtil.e("CtripImageLoader", "onFail:");
                        onFail(new FileNotFoundException(url+" file not found!"));
                    }else {
                        LogUtil.e("CtripImageLoader", "wait:" + cacheSuccess + "," + imageFetchSuccess);
                    }
                }
            }
        }
    }


    /**************************************从缓存中获取Bitmap**********************************************/

    public Bitmap getBitmapFromCache(String url, DisplayImageOptions options) {
        // The disk file is decoded at full size with no sampling; null means the image was found
        // in neither cache.
        Bitmap bitmap = getBitmapFromMemoryCache(url, options);
        if (null != bitmap) {
            return bitmap;
        }

        File file = getFileFromDiskCache(url, options);

        if (file != null && file.exists()) {
            LogDelegateUtil.d("CtripImageLoader", "getBitmapFromCache--diskCache");
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * The pipeline request is read synchronously with getResult, so a bitmap is returned only when
     * the decoded image is available immediately, as on a memory-cache hit. Otherwise the result
     * is null.
     */
    public Bitmap getBitmapFromMemoryCache(final String imageUrl, DisplayImageOptions options) {
        if (StringUtil.isEmpty(imageUrl)) {
            return null;
        }

        DisplayImageOptions displayOptions = options;
        if (displayOptions == null) {
            displayOptions = ctripImageLoader.configuration.defaultDisplayImageOptions;
        }

        String uriStr = ctripImageLoader.transUrl(imageUrl, displayOptions);
        Uri uri = Uri.parse(uriStr);
        ImageRequest imageRequest = ctripImageLoader.createImageRequest(FoundationContextHolder.getContext(), uri, displayOptions);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, UiThreadImmediateExecutorService.getInstance());
        try {
            CloseableReference<CloseableImage> imageReference = dataSource.getResult();
            try {
                if (imageReference == null) {
                    LogDelegateUtil.d("CtripImageLoader", "imageReference is null--");
                    return null;

                }
                // Only bitmap images are returned. Other decoded image types are ignored.
                if (!(imageReference.get() instanceof CloseableBitmap)) {
                    return null;
                }
                Bitmap internalBitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
                if (null != internalBitmap) {
                    LogDelegateUtil.d("CtripImageLoader", "getBitmapFromCache--memoryCache");
                    // A copy is returned because the cached bitmap is released when the reference closes.
                    return internalBitmap.copy(internalBitmap.getConfig(), false);
                }
            } finally {
                // The image reference is closed before the data source in every path, including
                // the early returns.
                CloseableReference.closeSafely(imageReference);
            }
        } finally {
            dataSource.close();
        }
        return null;
    }

    /**
     * Calls checkInit first, then looks up the transformed URL in the main file cache. A cached
     * resource whose file is gone yields null without trying the local-path fallback.
     */
    public File getFileFromDiskCache(String imageUrl, DisplayImageOptions options) {
        if (StringUtil.isEmpty(imageUrl)) {
            return null;
        }
        CtripImageLoader.getInstance().checkInit();

        DisplayImageOptions displayOptions = options;
        if (displayOptions == null) {
            displayOptions = CtripImageLoader.getInstance().configuration.defaultDisplayImageOptions;
        }

        String realUrl = CtripImageLoader.getInstance().transUrl(imageUrl, displayOptions);
        SimpleCacheKey cacheKey = new SimpleCacheKey(realUrl);
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        LogUtil.e("CtripImageLoader-getFileFromDiskCache", imageUrl+","+cacheKey.toString());
        if (resource != null) {
            File file = resource.getFile();
            if (file.exists()) {
                LogDelegateUtil.d("CtripImageLoader", "getFileFromCache--diskCache");
                return file;
            }
        } else {
            if (imageUrl.startsWith("file://")) {
                File file = new File(imageUrl.replace("file:///", "/"));
                if (file.exists()) {
                    return file;
                }
            }
        }
        return null;
    }
}
