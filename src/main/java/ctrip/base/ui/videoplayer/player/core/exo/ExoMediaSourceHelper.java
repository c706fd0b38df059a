/*
 * Turns a video address into an ExoPlayer MediaSource. inferContentType classifies the url, and
 * getMediaSource uses the result to choose between two sources. HLS gets a source whose data comes
 * from CTExoCacheManager's plain or caching factory. Anything else gets a progressive source built
 * by getDataSourceFactory with the caller's headers. The singleton holds only the application
 * context, which the progressive factory needs.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Map;

/**
 * Builds the ExoPlayer media source for a video address: HLS through the ExoPlayer disk cache
 * (CTExoCacheManager), everything else as a progressive stream.
 */
public class ExoMediaSourceHelper {

    /**
     * Aliases of ExoPlayer's constants, so AbstractPlayer compares against the same values
     * inferContentType returns.
     */
    public static final int TYPE_HLS = C.TYPE_HLS;
    public static final int TYPE_OTHER = C.TYPE_OTHER;

    public static volatile ExoMediaSourceHelper instance;

    public final Context appContext;

    /**
     * The context of the first call is kept; contexts passed on later calls are ignored.
     */
    public static ExoMediaSourceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ExoMediaSourceHelper.class) {
                if (instance == null) {
                    instance = new ExoMediaSourceHelper(context);
                }
            }
        }
        return instance;
    }

    public ExoMediaSourceHelper(Context context) {
        // Keeping the application context stops the singleton from holding an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * C.TYPE_HLS (2) for m3u8 addresses, C.TYPE_OTHER (3) for progressive ones, C.TYPE_DASH (0) or
     * C.TYPE_SS (1) as ExoPlayer infers them.
     */
    public static int inferContentType(String url) {
        if (TextUtils.isEmpty(url)) {
            return TYPE_OTHER;
        }
        if (url.toLowerCase().contains(".m3u8")) {
            return TYPE_HLS;
        }
        try {
            return Util.inferContentType(Uri.parse(url));
        } catch (Exception e) {
            // A parse failure counts as a progressive url.
            return TYPE_OTHER;
        }
    }

    public MediaSource getMediaSource(String url) {
        return getMediaSource(url, null, false);
    }

    /**
     * @param useCache for HLS: read and write segments through the ExoPlayer cache (when enabled)
     */
    public MediaSource getMediaSource(String url, Map<String, String> headers, boolean useCache) {
        Uri uri = Uri.parse(url);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        int contentType = inferContentType(url);
        // DASH and SmoothStreaming are not special-cased and get the progressive source below.
        if (contentType == TYPE_HLS) {
            DataSource.Factory factory;
            // The cache is used only when the caller asks for it and the global enableM3u8Cache
            // switch is on.
            if (useCache && CTExoCacheManager.enableM3u8Cache) {
                factory = CTExoCacheManager.getInstance().getCacheDataSourceFactory();
            } else {
                factory = CTExoCacheManager.getInstance().getDataSourceFactory();
            }
            return new HlsMediaSource.Factory(factory).createMediaSource(mediaItem);
        }
        // Headers reach only progressive sources; the HLS factories above never receive them.
        return new ProgressiveMediaSource.Factory(getDataSourceFactory(headers)).createMediaSource(mediaItem);
    }

    /**
     * File, asset and content URIs load directly; network ones through an HTTP source carrying the
     * given headers.
     */
    public final DataSource.Factory getDataSourceFactory(Map<String, String> headers) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // The user agent is taken from CTExoCacheManager.
        httpFactory.setUserAgent(CTExoCacheManager.getInstance().userAgent);
        // Eight-second connect and read timeouts; redirects that switch protocol, such as http to
        // https, are followed.
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        httpFactory.setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            // Headers become default request properties on every HTTP request that this factory's
            // sources make.
            httpFactory.setDefaultRequestProperties(headers);
        }
        return new DefaultDataSourceFactory(appContext, httpFactory);
    }
}
