/*
 * Builds ExoPlayer media sources for a path or URL, sharing one HTTP data source factory that
 * carries a user agent and per-source request headers. getMediaSource wraps the HTTP factory in a
 * default factory, which also reads local files and content URIs, and returns a progressive
 * source.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

public final class EditorPlayerHelper {

    public final String userAgent;

    public HttpDataSource.Factory httpDataSourceFactory;

    public Context appContext;

    public EditorPlayerHelper(Context context) {
        appContext = context.getApplicationContext();
        // Built by Util.getUserAgent from the name field of the app's ApplicationInfo.
        userAgent = Util.getUserAgent(appContext, appContext.getApplicationInfo().name);
    }

    public final DataSource.Factory createDataSourceFactory() {
        return new DefaultDataSourceFactory(appContext, getHttpDataSourceFactory());
    }

    /**
     * Created on the first call and reused afterwards. The true argument allows redirects between
     * HTTP and HTTPS, and the null listener means no transfer events are reported.
     */
    public final DataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                    userAgent,
                    null,
                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    true
            );
        }
        return httpDataSourceFactory;
    }

    public MediaSource getMediaSource(String path, Map<String, String> headers) {
        Uri contentUri = Uri.parse(path);
        // This call runs getHttpDataSourceFactory first, which ensures httpDataSourceFactory is
        // non-null on the next line.
        DataSource.Factory dataSourceFactory = createDataSourceFactory();
        // The headers replace those of the previous source, so network requests carry exactly
        // these; a null map sends none.
        httpDataSourceFactory.setDefaultRequestProperties(headers != null ? headers : new HashMap<String, String>());
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(contentUri);
    }
}
