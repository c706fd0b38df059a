/*
 * Calls the gallery's QR jump with a scan link and records, through a static router switch
 * handler, the URL the router is asked to open. The test then checks that the query string added
 * to the link is one unbroken run of Base64 characters.
 */
package ctrip.base.ui.gallery.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Following a QR code found in a gallery image. */
@RunWith(RobolectricTestRunner.class)
public class GalleryUtilTest {

    /**
     * Set only by the handler's switchOpenUrl; if no URL is opened it stays null, and matches
     * below throws instead of failing the assertion.
     */
    String opened;

    @Test
    public void aNormalScanLinkCarriesTheClientDetailsOnOneLine() {
        // The foundation context is set before the router and the page are used.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Only the URL-opening switch answers true, so the link is recorded here instead of being
        // opened, and the H5 container path stays off.
        CTRouter.setSwitchHandler(new CTRouter.ISwitchHandler() { // takes the link the app opens
            public boolean switchToOpenUrl() { return true; }
            public boolean switchToGoToH5Container() { return false; }
            public boolean switchOpenUrl(Context context, String url, String title) { opened = url; return true; }
            public boolean switchGoToH5Container(Context context, String url, String title, String pageName, boolean hideNav, boolean showLoading, String loadingTips) { return false; }
        });
        try {
            CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
            GalleryUtil.jumpFromQRcode(page, "ctrip://wireless/qr/scan/normal");
        } finally {
            // The handler is static router state; resetting it in finally keeps this instance from
            // catching later tests' links, even when the jump throws.
            CTRouter.setSwitchHandler(null);
        }
        // After the literal link and a question mark, at least 77 characters from the Base64
        // alphabet with no newline must follow. Base64 that wraps lines breaks after 76
        // characters, so a longer run proves the details were encoded without line breaks.
        assertTrue(opened, opened.matches("ctrip://wireless/qr/scan/normal\\?[A-Za-z0-9+/=]{77,}"));
    }
}
