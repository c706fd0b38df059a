/*
 * Classifies scanned strings into link types and opens them. obtainUriTypeFromQrcode checks in a
 * fixed order: empty input, a CRN URL, the app scheme prefix, then an app scheme Base64-encoded in
 * the app_open_url parameter. After that it checks for http or https with a host, split into
 * in-app and external web links; anything else is ILLEGAL. Each jump method calls recordUri and
 * then openUrl.
 */
package ctrip.base.ui.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

public class UriUtis {

    public static enum UriType {
        INNER, INNER_HTTP, EXTERNAL_HTTP, ILLEGAL, CRN;
    }

    public static void recordUri(String uri) {
    }

    public static void jump(Context context, String uri) {
        recordUri(uri);
        CTMediaToolsExternalApiProvider.openUrl(context, uri,null);
    }

    public static void jump4CRN(Context context, String uri) {
        recordUri(uri);
        CTMediaToolsExternalApiProvider.openUrl(context, uri, null);
    }

    public static void jump4SchemeCtrip(String uri) {
        recordUri(uri);
        // Uses the current activity from FoundationContextHolder, not one supplied by the caller.
        CTMediaToolsExternalApiProvider.openUrl(FoundationContextHolder.getCurrentActivity(), uri,null);
    }

    public static void jump4SchemeHTTP(Activity activity, String uri) {
        recordUri(uri);
        CTMediaToolsExternalApiProvider.openUrl(activity, uri,null);
    }

    public static UriType obtainUriTypeFromQrcode(String uri) {
        if (TextUtils.isEmpty(uri))
            return UriType.ILLEGAL;

        if (CtripURLUtil.isCRNURL(uri)) {
            return UriType.CRN;
        }

        // This prefix check is case-sensitive, unlike the web check below, which runs on a
        // lowercased copy.
        if (uri.startsWith("ctrip://")) {
            return UriType.INNER;
        }
        Map<String, String> map = CtripURLUtil.getValueMap(Uri.parse(uri));
        String jumpSchemeBase64 = map.get("app_open_url");
        if (!TextUtils.isEmpty(jumpSchemeBase64)) {
            try {
                byte[] scheme = Base64.decode(jumpSchemeBase64, Base64.DEFAULT);
                // A parameter that decodes to anything else falls through to the web checks; a
                // decoding error returns ILLEGAL at once.
                if (scheme != null && new String(scheme, "UTF-8").startsWith("ctrip://")) {
                    return UriType.INNER;
                }
            }catch (Throwable t){
                return UriType.ILLEGAL;
            }
        }

        uri = uri.toLowerCase();
        if ((uri.startsWith("http://") || uri.startsWith("https://"))
                && (!TextUtils.isEmpty(Uri.parse(uri).getHost()))) {
            if (StringUtil.isCtripURL(uri)) {
                return UriType.INNER_HTTP;
            } else {
                return UriType.EXTERNAL_HTTP;
            }

        }
        return UriType.ILLEGAL;
    }

}
