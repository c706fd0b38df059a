/*
 * Packs bytes into a single gzip stream in memory and unpacks them again. compress writes head and
 * then body into that one stream, so uncompress returns them joined, with nothing marking where
 * the head ends. For example, head "ab" and body "cde" come back as the five bytes "abcde".
 */
package ctrip.foundation.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of a head and a body written one after the other, and its reverse.
 */
public class GzipUtil {

    /** Gzip of data as one stream. */
    public static byte[] gZipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        // The gzip stream is closed first because closing writes the gzip trailer; reading the
        // bytes earlier would give an incomplete archive.
        return out.toByteArray();
    }

    public static byte[] compress(byte[] head, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            if (head != null) {
                gzip.write(head);
            }
            if (body != null) {
                gzip.write(body);
            }
        } catch (IOException e) {
            LogUtil.e("GzipUtil", "compress", e);
            // Failure gives an empty array, not null.
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static byte[] uncompress(byte[] data) {
        // Null input, empty input and data that is not gzip all give an empty array. Callers
        // cannot tell these apart from a stream that held nothing.
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e("GzipUtil", "uncompress", e);
            return new byte[0];
        }
        return out.toByteArray();
    }
}
