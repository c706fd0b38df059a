/*
 * Logs Firebase Analytics events through the application's shared firebaseAnalytics instance.
 * "screen_click" carries screen and action, and "screen_view" carries the screen only. Any value
 * that DeeplinkUtils.isEmpty rejects is sent as "unKnown".
 */
package com.norvavio.business.util;

import android.os.Bundle;

import com.norvavio.m.WingonApplication;

import unnamed.DeeplinkUtils;

public class TagManagerUtil {
    public static void pushScreenNameEvent(String actionName, String screenName, String label){
        Bundle bundle = new Bundle();
        bundle.putString( "screen_name", DeeplinkUtils.isEmpty(screenName) ? "unKnown" : screenName );
        bundle.putString( "action", DeeplinkUtils.isEmpty(actionName) ? "unKnown" : actionName );
        WingonApplication.firebaseAnalytics.logEvent("screen_click",bundle);
    }

    public static void pushScreenNameEvent(String screenName){
        Bundle bundle = new Bundle();
        bundle.putString( "screen_name", DeeplinkUtils.isEmpty(screenName) ? "unKnown" : screenName );
        WingonApplication.firebaseAnalytics.logEvent("screen_view",bundle);
    }
}
