package com.ctrip.ubt.mobile;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;

/**
 * Turns UBT debug mode on or off from a scanned debug URL: a URL with the query parameter
 * "ubtdebug" set to 1 or 0. Outside production only.
 */
public class UBTQRDebug {
    /**
     * A single shared instance; debug-URL handling keeps no per-call state.
     */
    private static final UBTQRDebug INSTANCE = new UBTQRDebug();

    public static UBTQRDebug getInstance() {
        return INSTANCE;
    }

    /** Whether url was a UBT debug URL (and was applied). */
    public boolean processURL(String url) {
        // Null or empty input is not a debug URL, so nothing is changed.
        if (url == null || url.length() == 0) return false;
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter("ubtdebug");
            if (value == null) return false;
            // Checked only after the parameter is found, so in production a debug URL is still
            // answered false and changes nothing.
            if (UBTInitiator.getInstance().getEnvironment() == Environment.PRD) return false;
            // Only "1" turns debug mode on; any other value, such as "0", turns it off.
            UBTInitiator.getInstance().setUBTDebugMode("1".equals(value));
            debugModelAlert();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** In debug mode, tells the user that UBT debug mode is on. */
    public void debugModelAlert() {
        if (!DebugUtil.isDebugMode()) return;
        final Context context = DispatcherContext.getInstance().getContext();
        if (context == null) return;
        // Toast must be shown from the main thread, so it is posted there whatever thread called
        // this.
        UBTThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "UBT debug mode is on", Toast.LENGTH_LONG).show();
            }
        });
    }
}
