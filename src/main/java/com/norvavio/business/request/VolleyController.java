/*
 * Builds Volley request queues lazily and hands them out through one shared instance. The cache
 * directory and context are kept in static fields. getRequestQueue and getImageLoader each first
 * call initCacheDir with the application's cache directory, so callers need no setup step. Each
 * then builds its own queue on first use, with an 8 MiB disk cache that is started and then
 * cleared. addToRequestQueue tags each request, and cancelPendingRequests later cancels by
 * matching that tag.
 */
package com.norvavio.business.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.business.util.CustomImageLoader;
import com.norvavio.m.WingonApplication;

import java.io.File;

import unnamed.ImageCacheUtils;

/**
 * 下载控制器
 */

public class VolleyController {
    /**
     * Log或debug窗显示的TAG
     */
    private static final String TAG = "VolleyController";

    private static VolleyController mInstance;
    private static Context mContext;

    /**
     * 请求队列
     */
    private RequestQueue reqQueue;

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 缓存目录，
     */
    private static File CACHE_DIR;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private VolleyController(Context context) {
        mContext = context;
    }

    /**
     * 返回下载控制器单例
     *
     * @return 下载控制器
     */
    public static VolleyController getInstance() {
        // Use double-check locking to ensure thread safe.
        if (null == mInstance) {
            synchronized (VolleyController.class) {
                if (null == mInstance) {
                    // The instance is built from the static context, which initCacheDir fills in
                    // the first time a queue or image loader is requested.
                    mInstance = new VolleyController(mContext);
                }
            }

        }

        return mInstance;
    }

    /**
     * 初始化缓存目录
     *
     * @param context 上下文
     */
    public static void initCacheDir(File file, Context context) {
        // Both values are replaced only while either one is still null. Once both are set, later
        // calls with another directory or context change nothing.
        if (null == CACHE_DIR || null == mContext) {
            VolleyController.CACHE_DIR = file;
            VolleyController.mContext = context;
        }
    }

    /**
     * 添加请求到队列
     *
     * @param req 请求到队列
     * @param tag 请求到标签
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Same as passing an empty tag: the request gets TAG, "VolleyController".
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // set the default tag
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Volley cancels every queued or running request whose tag equals the given one. Before any
     * queue exists, this call does nothing. Passing TAG cancels every request that was added
     * without its own tag.
     */
    public void cancelPendingRequests(Object tag) {
        if (null != reqQueue) {
            reqQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        initCacheDir(WingonApplication.getInstance().getApplicationContext().
                getCacheDir(), WingonApplication.getInstance().getApplicationContext());

        if (null == imageLoader) {
            File file = new File(CACHE_DIR, "volleyImage");

            // 8 * 1024 * 1024 = 8,388,608 bytes, kept under "volleyImage", separate from the
            // "volley" cache used by getRequestQueue.
            DiskBasedCache diskBasedCache = new DiskBasedCache(file, 8 * 1024 * 1024);

            HurlStack stack = new HurlStack();
            BasicNetwork basicNetwork = new BasicNetwork((HttpStack) stack);

            RequestQueue requestQueue = new RequestQueue(diskBasedCache,
                    basicNetwork);
            requestQueue.start();
            // ClearCacheRequest empties this disk cache once the queue is running, so images from
            // an earlier session are not served from disk. Its null callback means nothing is
            // notified when the clear finishes.
            requestQueue.add(new ClearCacheRequest(diskBasedCache, null));
            imageLoader = new CustomImageLoader(requestQueue, ImageCacheUtils.getImageCache(mContext), 8000, 1);
        }

        return imageLoader;
    }

    /**
     * 返回请求队列
     *
     * @return 请求队列
     */
    public RequestQueue getRequestQueue() {
        initCacheDir(WingonApplication.getInstance().getApplicationContext().
                getCacheDir(), WingonApplication.getInstance().getApplicationContext());

        if (null == reqQueue)
            synchronized (VolleyController.class) {
                // The second check inside the lock makes sure two threads that both passed the
                // outer check still create only one queue.
                if (null == reqQueue) {
                    // Fires only if CACHE_DIR is still null after the initCacheDir call above.
                    if (null == CACHE_DIR)
                        throw new IllegalArgumentException("Cache Directory Should be Init first!");

                    //缓存文件
                    File file = new File(CACHE_DIR, "volley");

                    DiskBasedCache diskBasedCache = new DiskBasedCache(file, 8 * 1024 * 1024);

                    HurlStack stack = new HurlStack();
                    BasicNetwork basicNetwork = new BasicNetwork((HttpStack) stack);

                    reqQueue = new RequestQueue(diskBasedCache,
                            basicNetwork);
                    reqQueue.start();
                    reqQueue.add(new ClearCacheRequest(diskBasedCache, null));
                }
            }

        return reqQueue;
    }
}
