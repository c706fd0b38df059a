package com.norvavio.business.request;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.norvavio.business.response.IResponse;

import java.io.File;

/**
 * Process-wide holder of one Volley RequestQueue. initCacheDir must be called before the first
 * call to instance(), because the constructor builds the queue at once and throws
 * IllegalArgumentException if no cache directory is set. The queue uses a disk cache in a
 * "volleyManager" subfolder and an HttpURLConnection-based network stack. After construction,
 * request() and cancelAllRequest() both go through that queue.
 */
public class BusinessManagerWithVolley {
    private static BusinessManagerWithVolley instance;
    private RequestQueue requestQueue;
    private static File CACHE_DIR;

    private BusinessManagerWithVolley() {
        requestQueue = getRequestQueue();
    }

    private <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            if (CACHE_DIR == null) {
                throw new IllegalArgumentException(
                        "Cache Directory Should be Init first by BusinessManager.initCacheDir(File)");
            }
            File cacheDir = new File(CACHE_DIR, "volleyManager");
            DiskBasedCache cache = new DiskBasedCache(cacheDir);

            HttpStack stack = new HurlStack();
            Network network = new BasicNetwork(stack);

            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
            // Queued right after start, so the disk cache is cleared each time a queue is created.
            requestQueue.add(new ClearCacheRequest(cache, null));
        }
        return requestQueue;
    }

    public static void initCacheDir(File dir) {
        CACHE_DIR = dir;
    }

    public static BusinessManagerWithVolley instance() {
        if (instance == null) {
            // The null check is repeated inside the class lock so that a second caller waiting on
            // the lock does not create another instance.
            synchronized (BusinessManagerWithVolley.class) {
                if (instance == null) {
                    instance = new BusinessManagerWithVolley();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels every queued or running request whose tag matches the given tag.
     */
    public void cancelAllRequest(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * A null request is ignored rather than queued.
     */
    public void request(BaseRequest<? extends IResponse> r) {
        if (r == null) {
            return;
        }
        addToRequestQueue(r);
    }
}
