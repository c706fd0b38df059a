package com.norvavio.h5.util;

/** Base64 text of bytes (no line breaks), for the H5 encrypt plugin. */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
