/*
 * Volley ImageLoader whose image requests use a timeout and retry count chosen by the caller. Each
 * request decodes to RGB_565 and reports success or failure to the base loader under the request's
 * cache key, which lets ImageLoader fill its cache and notify waiting containers.
 */
package com.norvavio.business.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

public class CustomImageLoader extends ImageLoader {

    private int timeout;
    private int retry;

    public CustomImageLoader(RequestQueue queue, ImageCache imageCache, int timeOut, int retryCount) {
        super(queue, imageCache);
        this.timeout = timeOut;
        this.retry = retryCount;
    }

    @Override
    public Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, final String cacheKey) {
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, and keeps no alpha.
        ImageRequest imageRequest = new ImageRequest(requestUrl, (Response.Listener<Bitmap>) response -> onGetImageSuccess(cacheKey, response), 
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, (Response.ErrorListener) error -> onGetImageError(cacheKey, error));
        // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retries and a
        // backoff multiplier. With 2.0, each retry adds twice the current timeout, so 2500 ms
        // becomes 7500 ms.
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, retry, 2.0F));
        return imageRequest;
    }

}
