package com.ctrip.ubt.mobile.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * LZ77 compression of a package for the GET sender, as URL-safe Base64 text. The stream is a run of
 * tokens: a literal (0, byte) or a back-reference (1, 2-byte distance, 1-byte length) into the last
 * 4095 bytes, for matches of 3 to 258 bytes.
 */
public class LZ77Util {
    private static final int WINDOW = 4095;
    private static final int MIN_MATCH = 3;
    private static final int MAX_MATCH = 258;
    private static final LZ77Util INSTANCE = new LZ77Util();

    public static LZ77Util getInstance() {
        return INSTANCE;
    }

    public String compress(byte[] data) {
        if (data == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        int pos = 0;
        while (pos < data.length) {
            int bestLen = 0;
            int bestDist = 0;
            int start = Math.max(0, pos - WINDOW);
            // Tries every earlier position in the window, so the work grows with the input length
            // times up to 4095.
            for (int i = start; i < pos; i++) {
                int len = 0;
                // The match may run past pos into the bytes being encoded. Example: "aaaa" becomes
                // the literal 'a', then distance 1 with length 3.
                while (len < MAX_MATCH && pos + len < data.length && data[i + len] == data[pos + len]) {
                    len++;
                }
                // A strictly longer match is needed to win, so among equal lengths the farthest
                // one is kept.
                if (len > bestLen) {
                    bestLen = len;
                    bestDist = pos - i;
                    // 258 is the longest a token can hold, so the search stops here.
                    if (len == MAX_MATCH) break;
                }
            }
            if (bestLen >= MIN_MATCH) {
                out.write(1);
                // The distance is at most 4095, so it fits in 12 bits; it is written big-endian in
                // two bytes.
                out.write(bestDist >>> 8);
                out.write(bestDist & 0xff);
                // The length is stored minus 3, so 3..258 becomes 0..255 and fits in one byte.
                out.write(bestLen - MIN_MATCH);
                pos += bestLen;
            } else {
                out.write(0);
                out.write(data[pos]);
                pos++;
            }
        }
        // No padding and no line breaks, so the text can go into a URL as is. Empty input gives
        // "".
        return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
