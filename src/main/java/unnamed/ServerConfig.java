package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvavio.business.util.ApiServerUtils;

/**
 * The servers the app's own screens (hotel, coupon, message centre, flight status) talk to, and a
 * few helpers those screens share. The hosts are the ones AppPrefixUtils and ApiServerUtils give,
 * so each service is configured in one place.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    /** The app's web host, with a trailing slash; callers append "api/...". */
    public static String getBaseUrl() {
        return AppPrefixUtils.getBaseUrl();
    }

    /** The host of the app's REST api ("api/market/...", "api/Hotel/..."): the web host. */
    public static String getApiBaseUrl() {
        return AppPrefixUtils.getBaseUrl();
    }

    /** The host of the hotel search services: the web host. */
    public static String getServerHost() {
        return AppPrefixUtils.getBaseUrl();
    }

    /**
     * The message service, to which the message centre appends its action ("getMessagesInfo",
     * "updateMessageInfo"), as RequestServer does for the other push-message actions.
     */
    public static String getServerUrl() {
        return AppPrefixUtils.getWapUrl() + "restapi/wotapi/webpush-offlineapi/forout/";
    }

    /** The flight-status service, with a trailing slash; callers append the operation. */
    public static String getServiceBaseUrl() {
        return ApiServerUtils.getServer().getServerBase() + "/";
    }

    /** The banner service (the same one RequestServer asks for the home banners). */
    public static String getBannerServiceUrl() {
        return AppPrefixUtils.getSiteUrl() + "restapi/wotapi/banner/rest/banners";
    }

    /** The app's version name, sent as the client and server version of a request. */
    public static String getVersionName(Context context) {
        return AppPrefixUtils.getAppVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return AppPrefixUtils.getAppVersionName(context);
    }

    /** Opens the dialler with this number, asking for the call permission first when needed. */
    public static void callPhone(String phoneNo, Activity activity) {
        AppPrefixUtils.dialPhone(phoneNo, activity);
    }

    /**
     * Makes parts of the view's text clickable: texts[i] (its first occurrence) gets spans[i]. A
     * text that does not occur is skipped. The view is given a link movement method so the spans
     * receive clicks.
     */
    public static void applyClickableSpans(TextView view, String[] texts, ClickableSpan[] spans) {
        CharSequence content = view.getText();
        String plain = content == null ? "" : content.toString();
        SpannableString spannable = new SpannableString(plain);
        for (int i = 0; i < texts.length && i < spans.length; i++) {
            if (texts[i] == null || texts[i].isEmpty()) {
                continue;
            }
            int start = plain.indexOf(texts[i]);
            if (start < 0) {
                continue;
            }
            spannable.setSpan(spans[i], start, start + texts[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
