/*
 * Supplies text for a Lottie animation and keeps results in a string map. getCachedText returns a
 * stored entry when caching is on. Otherwise it calls getTextWithKey, which by default passes the
 * fallback through getText unchanged, and then stores the result. setText writes into the same map
 * and redraws whichever of the view or drawable is non-null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.util.HashMap;
import java.util.Map;

public class CachedTextDelegate {
    @Nullable
    public final LottieAnimationView animationView;

    @Nullable
    public final LottieDrawable drawable;

    public final Map<String, String> textCache = new HashMap<>();

    public boolean cacheEnabled = true;

    public CachedTextDelegate(LottieAnimationView animationView) {
        this.animationView = animationView;
        this.drawable = null;
    }

    public String getText(String input) {
        return input;
    }

    public String getTextWithKey(String key, String fallbackText) {
        return getText(fallbackText);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final String getCachedText(String key, String fallbackText) {
        // Entries are keyed by fallbackText, not key, so two calls with different keys but equal
        // fallbacks share one result. A setText entry is found here only when its keyPath equals
        // the fallback.
        if (cacheEnabled && textCache.containsKey(fallbackText)) {
            return textCache.get(fallbackText);
        }

        String text = getTextWithKey(key, fallbackText);
        if (cacheEnabled) {
            textCache.put(fallbackText, text);
        }

        return text;
    }

    public final void invalidateAnimation() {
        if (animationView != null) {
            animationView.invalidate();
        }
        if (drawable != null) {
            drawable.invalidateSelf();
        }
    }

    public void setText(String keyPath, String text) {
        textCache.put(keyPath, text);
        invalidateAnimation();
    }
}
