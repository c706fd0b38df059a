/*
 * Receives an intent carrying a URI, optionally tags the URI with a random GUID, and then routes
 * it. CRN URLs go to a container through Bus. URLs that pass the scheme-and-host check or
 * StringUtil's URL check are left alone. Any other URI is reopened with an ACTION_VIEW intent. The
 * activity finishes on every path, including the early exits for a missing intent, missing data or
 * a bare scheme-only string, so it never stays on screen.
 */
package ctrip.business.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.UUID;

import unnamed.KeepAnnotation;

@KeepAnnotation
public class IntentUriHandlerActivity extends CtripBaseActivity {

    public static final String kOutsideJumpFailedTraceName = "o_outside_url_jump_failed";

    private static final String kOutsideJumpSuccessTraceName = "o_outside_url_jump";
    private static final String GS_START_URL = "ctrip://wireless/destination";
    public static boolean isHotLanuch = false;

    public static void recordMarketDataFromURLParams(HashMap<String, String> allValuesFromURL,
        String fromString) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri intentUri = intent.getData();
        if (intentUri == null) {
            finish();
            return;
        }
        String intentUriString = intentUri.toString();
        // equalsIgnoreCase drops a bare scheme with nothing after the slashes, in any letter case,
        // before any parsing or logging.
        if ("ctrip://".equalsIgnoreCase(intentUriString)) {
            finish();
            return;
        }

        LogUtil.d("morgan,IntentUriHandlerActivity catched url = " + intentUri.toString());
        HashMap<String, String> params = CtripURLUtil.getValueMap(intentUri);
        String needguid = params.get("needguid");
        String guidtype = params.get("guidtype");
        // Both keys must be present, needguid must be exactly "1", and guidtype must be non-empty.
        // For example, ?needguid=1&guidtype=abc appends &GUID=abc_ followed by a fresh random
        // UUID, and the same value is stored under guid.
        if (needguid != null && guidtype != null && "1".equals(needguid) && guidtype.length() > 0) {
            String guid = UUID.randomUUID().toString();
            intentUri = Uri.parse(intentUri.toString() + "&GUID=" + guidtype + "_" + guid);
            params.put("guid", guidtype + "_" + guid);
            // Writing the extended URI back onto the intent means later reads of
            // getIntent().getData() see the GUID.
            intent.setData(intentUri);
        }
        // fullUrl, scheme and host are taken after the GUID step, so routing works on the extended
        // URI.
        String fullUrl = intentUri.toString();
        String scheme = intentUri.getScheme();
        String host = intentUri.getHost();
        params.put("adUrl", fullUrl);
        if (CtripURLUtil.isCRNURL(fullUrl)) {
            // The cast to Object[] passes the URL as the single vararg element instead of wrapping
            // the array in another array.
            Bus.callData(this, "reactnative/START_CRN_CONTAINER", (Object[]) (new String[]{fullUrl}));
        } else if (("ctrip".equals(scheme) && "wireless".equals(host)) || StringUtil.isCtripURL(fullUrl)) {
            // Ctrip URLs are not forwarded to an external viewer
        } else {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URI. Catching it keeps finish() reachable.
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", intentUri);
                startActivity(viewIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
