/*
 * Process-wide static settings plus lazily built caches and per-thread tracing. getNetworkCache
 * builds one NetworkCache from getFileCache and fileFetcher, falling back to HttpUrlFetcher, and
 * getFileCache builds one FileCache; both use double-checked locking on volatile fields. Tracing
 * calls do nothing unless traceEnabled is set, and otherwise use a TraceSession owned by the
 * calling thread.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.AsyncUpdates;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LottieGlobals {
    public static AsyncUpdates asyncUpdates = AsyncUpdates.AUTOMATIC;
    /**
     * Volatile so the double-checked reads in the getters see a fully constructed cache published
     * by another thread.
     */
    public static volatile NetworkCache networkCache;
    public static NetworkFetcher2 networkFetcher;
    public static FileFetcher fileFetcher;
    public static boolean networkCacheEnabled = true;
    public static boolean fetcherEnabled = true;
    public static volatile FileCache fileCache;
    public static PerformanceTracker performanceTracker = new ReducedMotionResolver();

	public static AsyncUpdates getAsyncUpdates() {
		return asyncUpdates;
	}

    public static boolean getFetcherEnabled() {
        return fetcherEnabled;
    }

	public static PerformanceTracker getPerformanceTracker() {
		return performanceTracker;
	}

	public static File getNetworkCacheDir(Context context) {
		return new File(context.getCacheDir(), "lottie_network_cache");
	}

    public static @Nullable
    FileCache getFileCache(@NonNull Context context) {
        // With caching disabled this returns null, and a NetworkCache built at that moment keeps
        // the null file cache for the rest of the process, since it is created only once.
        if (!networkCacheEnabled) {
            return null;
        }
        final Context appContext = context.getApplicationContext();
        FileCache local = fileCache;
        if (local == null) {
            synchronized (FileCache.class) {
                local = fileCache;
                if (local == null) {
                    // A set networkFetcher is passed in place of the directory lambda; setting it
                    // after the first successful call has no effect because the cache is built
                    // once.
                    fileCache = local = new FileCache(networkFetcher == null ? () -> getNetworkCacheDir(appContext) : networkFetcher);
                }
            }
        }
        return local;
    }

    public static @NonNull
    NetworkCache getNetworkCache(@NonNull Context context) {
        NetworkCache local = networkCache;
        if (local == null) {
            synchronized (NetworkCache.class) {
                local = networkCache;
                if (local == null) {
                    networkCache = local = new NetworkCache(getFileCache(context), fileFetcher != null ? fileFetcher : new HttpUrlFetcher());
                }
            }
        }
        return local;
    }
    /////////////////////////////////////////////////////////////////////////
    // Trace
    /////////////////////////////////////////////////////////////////////////

    public static boolean traceEnabled;
    public static boolean logEnabled = false;
	public static ThreadLocal<TraceSession> traceSessions = new ThreadLocal<>();

	public static void beginSection(String section) {
		if (!traceEnabled) return;
		getTraceSession().beginSection(section);
	}

	public static float endSection(String section) {
		if (!traceEnabled) return 0f;
		// Returns 0 when tracing is off; otherwise the value comes from this thread's session.
		return getTraceSession().endSection(section);
	}


	public static boolean isTraceEnabled() {
		return traceEnabled;
	}

	public static TraceSession getTraceSession() {
		TraceSession ts = traceSessions.get();
		if (ts == null) {
			ts = new TraceSession();
			traceSessions.set(ts);
		}
		return ts;
	}

}
