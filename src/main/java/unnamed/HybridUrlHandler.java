/*
 * Implements the container's UrlHandler callbacks. Each entry point ignores empty URLs and, when
 * no Context is given, uses the foreground activity or else the application context. openUrl tries
 * H5UrlUtils.openExternalLink first and routes further only when that returns false, so the order
 * of the checks decides which handler takes a URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvavio.activity.pdf.CTWingOnPDFActivity;

import ctrip.business.schema.IntentHandlerUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**
 * The hybrid container's URL handler: hands each URL on to the app's routers. The app's own scheme
 * (and tel:, mailto:) goes to H5UrlUtils, a document (a PDF) to the in-app PDF viewer, a local file
 * page to the H5 container, and CRN, ctrip:// and http(s) URLs to H5Launcher.
 */
public class HybridUrlHandler implements AppConfigManager.UrlHandler {

    private static final String APP_SCHEME = "wingonwireless://";

    /** True for the URLs opened natively (the app's scheme, ctrip://, CRN pages), not in a web view. */
    @Override
    public boolean shouldOverrideUrl(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return false;
        }
        // Lower-casing makes the scheme tests case-insensitive, while isCRNURL gets the URL in its
        // original form.
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith(APP_SCHEME) || lowerUrl.startsWith("ctrip://") || CtripURLUtil.isCRNURL(url);
    }

    /** Starts the deep link param (a URI) with the given intent action, ACTION_VIEW if none. */
    @Override
    public void openDeepLink(Context context, String action, String param) {
        if (StringUtil.emptyOrNull(param)) {
            return;
        }
        Context host = context != null ? context : currentContext();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(StringUtil.emptyOrNull(action) ? Intent.ACTION_VIEW : action, Uri.parse(param));
        // On Android, starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            host.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling the URI, are only logged, and the method returns
            // normally.
            LogUtil.e("HybridUrlHandler", "openDeepLink failed:" + param);
        }
    }

    @Override
    public void openUrl(Context context, String url, String title) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        if (context == null) {
            context = currentContext();
        }
        // openExternalLink needs an Activity, so the foreground activity is used when the context
        // is not one.
        Activity activity = context instanceof Activity ? (Activity) context : FoundationContextHolder.getCurrentActivity();
        // openExternalLink returns false for http(s), file and other schemes, which then fall
        // through to the checks below.
        if (activity != null && H5UrlUtils.openExternalLink(activity, url)) {
            return;
        }
        if (isDocumentUrl(url)) {
            openDocument(context, url, title);
        } else if (url.toLowerCase().startsWith("file://")) {
            H5Launcher.startH5Activity(context, url, title, "", false, true, false);
        } else {
            H5Launcher.openUrl(context, url, title);
        }
    }

    @Override
    public void openUrl(String url) {
        openUrl(currentContext(), url, "");
    }

    @Override
    public void openH5Page(Context context, String url, String title) {
        H5Launcher.openH5PageWithTitle(context != null ? context : currentContext(), url, title, "", false);
    }

    @Override
    public void openNativeUrl(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        Activity activity = FoundationContextHolder.getCurrentActivity();
        // App-scheme URLs need an activity. With none in front, they are dropped.
        if (url.toLowerCase().startsWith(APP_SCHEME)) {
            if (activity != null) {
                H5UrlUtils.openExternalLink(activity, url);
            }
            return;
        }
        // All other URLs go to IntentHandlerUtil, and its boolean result is ignored.
        IntentHandlerUtil.isJumpByUrl(url);
    }

    @Override
    public void openDocument(Context context, String url, String title) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        Context host = context != null ? context : currentContext();
        if (host == null) {
            return;
        }
        Intent intent = new Intent(host, CTWingOnPDFActivity.class);
        intent.putExtra(CTWingOnPDFActivity.EXTRA_URL, url);
        // As in openDeepLink, a non-Activity host needs the new-task flag.
        if (!(host instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        host.startActivity(intent);
    }

    /** An http(s) URL whose path ends in ".pdf", the same test UrlLauncher and H5Launcher make. */
    private static boolean isDocumentUrl(String url) {
        if (!url.toLowerCase().startsWith("http")) {
            return false;
        }
        // getPath leaves out the query and fragment, so ".../a.pdf?x=1" counts but
        // "...?file=a.pdf" does not. The ".pdf" suffix test is case-sensitive.
        String path = Uri.parse(url).getPath();
        return !StringUtil.emptyOrNull(path) && path.endsWith(".pdf");
    }

    private static Context currentContext() {
        Activity activity = FoundationContextHolder.getCurrentActivity();
        return activity != null ? activity : FoundationContextHolder.getContext();
    }
}
