/*
 * Turns a PDF address into a link to the environment's hosted viewer page. The host is picked by
 * the FAT or UAT flag, and the viewer's scheme follows the PDF's own scheme. scaleToFit then sets
 * up a WebView so that page shows at full width.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.util.LogUtil;

/**
 * A WebView cannot show a PDF itself: a PDF's URL is opened in the hybrid PDF viewer page
 * (CtripAppPDFWebApp/web/viewer.html?file=URL) of the environment's mobile domain.
 */
public class H5PdfUrlResolver {

    public static String resolvePdfUrl(String pdfUrl) {
        // Null or empty input is returned as it is, not wrapped in a viewer URL.
        if (pdfUrl == null || pdfUrl.length() == 0) {
            return pdfUrl;
        }
        String domain = "mobile.example";
        if (Env.isFAT()) {
            domain = "fat.mobile.example";
        } else if (Env.isUAT()) {
            domain = "uat.mobile.example";
        }
        String result;
        // Only the "https" prefix is tested, so every other input, including non-http schemes,
        // gets the http viewer.
        if (pdfUrl.startsWith("https")) {
            // Uri.encode escapes the PDF URL, so its own ':', '/', '?' and '&' stay inside the
            // file parameter.
            result = String.format("https://%s/CtripAppPDFWebApp/web/viewer.html?file=%s", domain, Uri.encode(pdfUrl));
        } else {
            result = String.format("http://%s/CtripAppPDFWebApp/web/viewer.html?file=%s?disable_redirect_https=1", domain, Uri.encode(pdfUrl));
        }
        LogUtil.d("H5PdfUrlResolver", "pdf viewer url is:" + result);
        return result;
    }

    /** Shows the whole page width: the viewer page is laid out in overview mode on a wide viewport. */
    public static void scaleToFit(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }
}
