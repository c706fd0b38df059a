// Stand-in for com.tencent.libqcloudavif.AvifDecoder (Tencent Cloud AVIF native decoder; no registry serves it).
package com.tencent.libqcloudavif;

import java.nio.charset.StandardCharsets;

/**
 * The native AVIF codec is not present. isAvif reads the file header (an ISO-BMFF "ftyp" box
 * with brand avif or avis); opening a decoder always fails, so callers report a decode error.
 */
public class AvifDecoder {

    private AvifDecoder() {
    }

    public static boolean isAvif(byte[] header) {
        if (header == null || header.length < 12) {
            return false;
        }
        String box = new String(header, 4, 4, StandardCharsets.US_ASCII);
        String brand = new String(header, 8, 4, StandardCharsets.US_ASCII);
        return "ftyp".equals(box) && ("avif".equals(brand) || "avis".equals(brand));
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        throw new UnsupportedOperationException("no AVIF codec in this build");
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public boolean hasAlpha() {
        return false;
    }

    /**
     * @return 0 when a frame was decoded; here always a failure code
     */
    public int nextImage() {
        return -1;
    }

    public AvifImage getScaledImage(int width, int height) {
        throw new UnsupportedOperationException("no AVIF codec in this build");
    }

    public String getDiag() {
        return "no AVIF codec in this build";
    }
}
