/*
 * Fetches typefaces from a font provider, caching successful ones under a request-id-plus-style
 * key. The async path lets only the first caller for a key start a load on an executor, and later
 * callers queue their callback in a shared pending map guarded by one lock. When the load
 * finishes, it drains that queue and hands the same result to each queued callback. The sync path
 * either loads on the calling thread or waits on the shared executor for up to a timeout. Every
 * path returns a TypefaceResult, where code 0 carries a typeface and any other code reports a
 * failure.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class FontLoader {
    /**
     * Holds at most 16 typefaces and evicts the least recently used one; failed loads are never
     * stored here.
     */
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    public static final ExecutorService executor = TaskExecutors.createDefaultExecutor("fonts-androidx", 10, 10000);
    /**
     * Guards pendingCallbacks so that checking for a key and registering it happen as one step.
     */
    public static final Object lock = new Object();

    @GuardedBy("LOCK")
    public static final SimpleArrayMap<String, ArrayList<Consumer<TypefaceResult>>> pendingCallbacks = new SimpleArrayMap<>();

    /**
     * For example, a request id "abc" with style 1 gives the key "abc-1", so the same request in
     * different styles is cached and deduplicated separately.
     */
    public static String createCacheKey(@NonNull FontRequest request, int style) {
        return request.getId() + "-" + style;
    }

    // Reduces the fetch status and the per-font result codes to one result code
    @SuppressLint("WrongConstant")
    public static int getResultCode(@NonNull FontsContract.FontResult fontResult) {
        // Fetch status 1 maps to -2 and any other non-zero status maps to -3, before any per-font
        // codes are looked at.
        if (fontResult.getStatusCode() != 0) {
            return fontResult.getStatusCode() != 1 ? -3 : -2;
        }
        FontsContract.FontInfo[] fonts = fontResult.getFonts();
        // A successful fetch that returns no fonts reports code 1.
        if (fonts == null || fonts.length == 0) {
            return 1;
        }
        for (FontsContract.FontInfo fontInfo : fonts) {
            int resultCode = fontInfo.getResultCode();
            if (resultCode != 0) {
                // Only the first font with a non-zero code counts: for codes {0, 2, -5} the loop
                // returns 2, while a first non-zero code of -5 would return -3.
                return resultCode < 0 ? -3 : resultCode;
            }
        }
        return 0;
    }

    @NonNull
    public static TypefaceResult loadFont(@NonNull String cacheKey, @NonNull Context context, @NonNull FontRequest fontRequest, int style) {
        // A cache hit skips the provider query entirely.
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        try {
            FontsContract.FontResult fontResult = FontProviderFetcher.getFontFamilyResult(context, fontRequest, null);
            int resultCode = getResultCode(fontResult);
            if (resultCode != 0) {
                return new TypefaceResult(resultCode);
            }
            // The font list from fontResult is only passed on when every code above was 0.
            Typeface createdTypeface = TypefaceCreator.createFromFontInfo(context, null, fontResult.getFonts(), style);
            if (createdTypeface != null) {
                // Only a created typeface is cached, so a null from the creator (code -3) lets the
                // next call try again.
                typefaceCache.put(cacheKey, createdTypeface);
                return new TypefaceResult(createdTypeface);
            }
            return new TypefaceResult(-3);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(-1);
        }
    }

    /**
     * Returns the typeface only on a cache hit, after calling the dispatcher synchronously;
     * otherwise it returns null and the result arrives later through the dispatcher.
     */
    public static Typeface fetchFontAsync(@NonNull final Context context, @NonNull final FontRequest fontRequest, final int style, @Nullable Executor callerExecutor, @NonNull final TypefaceCallbackDispatcher callbackDispatcher) {
        final String cacheKey = createCacheKey(fontRequest, style);
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            callbackDispatcher.onResult(new TypefaceResult(typeface));
            return typeface;
        }
        // Turns a null result into code -3, so the dispatcher always gets a non-null
        // TypefaceResult.
        Consumer<TypefaceResult> resultConsumer = new Consumer<TypefaceResult>() {
            public void accept(TypefaceResult typefaceResult) {
                if (typefaceResult == null) {
                    typefaceResult = new TypefaceResult(-3);
                }
                callbackDispatcher.onResult(typefaceResult);
            }
        };
        // Requests for the same key share one load; later callers only queue their callback
        synchronized (lock) {
            ArrayList callbacks = pendingCallbacks.get(cacheKey);
            if (callbacks != null) {
                callbacks.add(resultConsumer);
                return null;
            }
            ArrayList newCallbacks = new ArrayList();
            newCallbacks.add(resultConsumer);
            pendingCallbacks.put(cacheKey, newCallbacks);
        }
        // Runs on the caller's executor if one was given, otherwise on the shared font executor;
        // any Throwable from loading becomes code -3.
        TaskExecutors.execute(callerExecutor == null ? executor : callerExecutor, new Callable<TypefaceResult>() {
            public TypefaceResult call() {
                try {
                    return FontLoader.loadFont(cacheKey, context, fontRequest, style);
                } catch (Throwable e) {
                    return new TypefaceResult(-3);
                }
            }
        }, new Consumer<TypefaceResult>() {
            public void accept(TypefaceResult typefaceResult) {
                ArrayList callbacks;
                int i = 0;
                // The list is removed under the lock but called outside it, so a request arriving
                // after removal starts a fresh load rather than joining this one.
                synchronized (FontLoader.lock) {
                    callbacks = FontLoader.pendingCallbacks.get(cacheKey);
                    if (callbacks == null) {
                        return;
                    }
                    FontLoader.pendingCallbacks.remove(cacheKey);
                }
                // Each queued callback, including the first caller's, gets the same result object
                // in the order it was added.
                while (i < callbacks.size()) {
                    ((Consumer) callbacks.get(i)).accept(typefaceResult);
                    i++;
                }
            }
        });
        return null;
    }

    /**
     * Always calls the dispatcher exactly once before returning, and returns null whenever the
     * result carries no typeface.
     */
    public static Typeface fetchFontSync(@NonNull Context context, @NonNull FontRequest fontRequest, @NonNull TypefaceCallbackDispatcher callbackDispatcher, int style, int timeout) {
        String cacheKey = createCacheKey(fontRequest, style);
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            callbackDispatcher.onResult(new TypefaceResult(typeface));
            return typeface;
        } else if (timeout == -1) {
            TypefaceResult result = loadFont(cacheKey, context, fontRequest, style);
            callbackDispatcher.onResult(result);
            return result.typeface;
        } else {
            try {
                // Waits for the shared executor to finish the load, bounded by the given timeout;
                // this path does not join or register in pendingCallbacks.
                TypefaceResult typefaceResult = TaskExecutors.submit(executor, new Callable<TypefaceResult>() {
                    public TypefaceResult call() {
                        return FontLoader.loadFont(cacheKey, context, fontRequest, style);
                    }
                }, timeout);
                callbackDispatcher.onResult(typefaceResult);
                return typefaceResult.typeface;
            } catch (InterruptedException e) {
                callbackDispatcher.onResult(new TypefaceResult(-3));
                return null;
            }
        }
    }

    /**
     * Pairs a result code with a typeface: the typeface constructor always sets code 0, and the
     * code constructor always leaves the typeface null.
     */
    public static final class TypefaceResult {
        public final int resultCode;
        public final Typeface typeface;

        @SuppressLint("WrongConstant")
        public boolean isSuccess() {
            return this.resultCode == 0;
        }

        @SuppressLint("WrongConstant")
        public TypefaceResult(@NonNull Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }
}
