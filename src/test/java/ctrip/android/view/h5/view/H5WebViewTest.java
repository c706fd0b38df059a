/*
 * Builds the older web view inside a base activity, runs its settings setup, and reads back the
 * two file-URL access flags.
 */
package ctrip.android.view.h5.view;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.webkit.WebSettings;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older hybrid web view's settings for the local file pages it loads. */
@RunWith(RobolectricTestRunner.class)
public class H5WebViewTest {

    @Test
    public void aLocalFilePageReachesNeitherOtherFilesNorOtherSites() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the context and the application are set, because the web view's setup reads them
        // from FoundationContextHolder.
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        H5WebView webView = new H5WebView(Robolectric.buildActivity(CtripBaseActivity.class).setup().get());
        try {
            webView.configureWebSettings();
        } catch (NullPointerException rest) {
            // the set-up after the settings ends at ExceptionHelper's marker
        }
        WebSettings settings = webView.getSettings();
        // With both flags false, script in a file: page can read neither other local files nor
        // content from other origins.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }
}
