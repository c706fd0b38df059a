package ctrip.business.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fresco's OkHttp fetcher with the image loader's request headers: the user agent it is built
 * with, the UBT vid, and a Referer when the callback allows one for the image's uri.
 */
public class CtripOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    public interface ImgOkHttpReqCallback {
        boolean needAddReferer(Uri uri);
    }

    private final String userAgent;
    /**
     * Volatile so a value set on one thread is seen by the fetch threads.
     */
    private volatile String ubtVid;
    private volatile ImgOkHttpReqCallback imgOkHttpReqCallback;

    public CtripOkHttpNetworkFetcher(OkHttpClient okHttpClient, String userAgent) {
        super(okHttpClient);
        this.userAgent = userAgent;
    }

    public void setUBTVid(String ubtVid) {
        this.ubtVid = ubtVid;
    }

    public void setImgOkHttpReqCallback(ImgOkHttpReqCallback callback) {
        this.imgOkHttpReqCallback = callback;
    }

    @Override
    protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, NetworkFetcher.Callback callback, Request request) {
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(userAgent)) {
            // header replaces any value the request already has under that name.
            builder.header("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(ubtVid)) {
            builder.header("vid", ubtVid);
        }
        Uri uri = fetchState.getUri();
        // Read once, so a concurrent setter cannot change it between the null check and the call.
        ImgOkHttpReqCallback reqCallback = imgOkHttpReqCallback;
        // The callback is never asked about a uri without a host.
        if (reqCallback != null && uri != null && uri.getHost() != null && reqCallback.needAddReferer(uri)) {
            // The image's own origin is sent as the referer.
            builder.header("Referer", uri.getScheme() + "://" + uri.getHost() + "/");
        }
        super.fetchWithRequest(fetchState, callback, builder.build());
    }
}
