/*
 * Applies WebView force-dark settings, using the framework's WebSettings API first and the WebView
 * package's compat settings from WebSettingsCompatFactory second. When neither supports the
 * feature, it throws the UnsupportedOperationException from WebViewFeatureInternal.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.webkit.internal.WebViewFeatureInternal;

public class WebViewDarkModeHelper {

    /**
     * Asks the factory singleton to wrap these settings as a ForceDarkSettings.
     */
    public static ForceDarkSettings getCompatSettings(WebSettings webSettings) {
        return WebSettingsCompatFactory.getInstance().create(webSettings);
    }

    @SuppressLint("NewApi")
    public static void setForceDark(@NonNull WebSettings webSettings, int forceDarkMode) {
        final WebViewFeatureInternal feature = WebViewFeatureInternal.FORCE_DARK;
        // The framework is checked first so the platform setter wins when present, and the compat
        // path is only a fallback.
        if (feature.isSupportedByFramework()) {
            webSettings.setForceDark(forceDarkMode);
        } else if (feature.isSupportedByWebView()) {
            getCompatSettings(webSettings).setForceDark(forceDarkMode);
        } else {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }
    @SuppressLint("NewApi")
    public static void setForceDarkStrategy(@NonNull WebSettings webSettings, int forceDarkStrategy) {
        final WebViewFeatureInternal feature = WebViewFeatureInternal.FORCE_DARK_STRATEGY;
        // Unlike setForceDark, only WebView package support is checked and there is no framework
        // branch.
        if (feature.isSupportedByWebView()) {
            getCompatSettings(webSettings).setForceDarkStrategy(forceDarkStrategy);
        }else{
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
    }



}
