/*
 * Decodes Base64 text with Android's DEFAULT flags. Null input and malformed input both become an
 * IOException carrying the cause's message.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Base64 解码；输入不合法时抛出 IOException
 */
public class MyBase64Decoder {

    public byte[] decodeBuffer(String string) throws IOException {
        if (string == null) {
            throw new IOException("input is null");
        }
        try {
            return Base64.decode(string, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
