/*
 * Exposes one bridge call that replies with the current date and time as text, formatted by
 * DateTimeHelper in year-month-day order with a 24-hour clock and seconds.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.DateTimeHelper;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

public class CRNWingOnDatePlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnDateManager";
    }

    @CRNBridgeMethod("getCurrentDateTime")
    public void getCurrentDateTime(Activity activity, String groupId, ReadableMap data, Callback callback) {
        // The pattern always yields a 19-character string, and HH gives hours 00 to 23.
        String dateTime = DateTimeHelper.now().toString("yyyy-MM-dd HH:mm:ss");
        callback.invoke(dateTime);
    }
}
