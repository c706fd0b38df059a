/*
 * Keeps process-wide mutable static state: an auth token, a pending file-chooser callback, a
 * cached URL and the current share details. Any code may read or write these fields, and nothing
 * synchronizes them. It also builds one key string and declares the deeplink schemes and the
 * numbered share types.
 */
package com.norvavio.m;

import android.net.Uri;
import android.webkit.ValueCallback;

public class ConstantValue {

    public static String authToken = "";
    /**
     * Held statically, this callback and everything it references stay reachable until the field
     * is reassigned or set to null.
     */
    public static ValueCallback<Uri[]> fileChooserCallback;
    public static String cachedUrl = "";
    public static String shareUrl = "";
    public static String shareText = "";
    public static String shareTitle = "";
    public static String shareImagePath = "";
    /**
     * Starts at 0, which getShareType maps to All.
     */
    public static int shareTypeIndex;

    public static String getComplaintAuthKey() {
        // Yields "release_complaint_system_auth_key". The literal is already lowercase, so
        // toLowerCase changes nothing.
        return "release".toLowerCase() + "_complaint_system_auth_key";
    }

    public enum DeeplinkScheme {
        wingonwireless,
        http,
        https
    }

    public enum ShareType {
        All(0),
        Facebook(1),
        WeChat(2),
        WeChat_Moments(3),
        WhatsApp(4),
        Email(5),
        Message(6),
        Copy(7),
        More(8),
        Poster(9);

        private final int value;

        private ShareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches on value, not ordinal. Any unknown value, such as 42 or -1, falls back to All,
         * just as 0 does.
         */
        public static ShareType getShareType(int value) {

            if (value == All.getValue()) {
                return All;
            } else if (value == Facebook.getValue()) {
                return Facebook;
            } else if (value == WeChat.getValue()) {
                return WeChat;
            } else if (value == WeChat_Moments.getValue()) {
                return WeChat_Moments;
            } else if (value == WhatsApp.getValue()) {
                return WhatsApp;
            } else if (value == Email.getValue()) {
                return Email;
            } else if (value == Message.getValue()) {
                return Message;
            } else if (value == Copy.getValue()) {
                return Copy;
            } else if (value == More.getValue()) {
                return More;
            } else if (value == Poster.getValue()) {
                return Poster;
            } else {
                return All;
            }
        }
    }
}
