/*
 * Lets Fresco recognize AVIF data. It asks for as many header bytes as AVIF_HEADER holds and
 * passes them to the native AvifDecoder.isAvif check. It reports UNKNOWN for null input or when
 * that check throws.
 */
package ctrip.business.imageloader.avif;

import com.facebook.imageformat.ImageFormat;
import com.tencent.libqcloudavif.AvifDecoder;

public class CtripFrescoAvifFormatChecker implements ImageFormat.FormatChecker {

    public static final ImageFormat AVIF = new ImageFormat("AVIF", "avif");
    private static final byte[] AVIF_HEADER = {0, 0, 0, 0x1C, 0x66, 0x74, 0x79, 0x70, 0x61, 0x76, 0x69, 0x66};

    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int length) {

        boolean isAvif = false;
        try {
            // The length argument is not used; the native check receives the whole header array.
            isAvif = headerBytes != null ? AvifDecoder.isAvif(headerBytes) : false;
        } catch (Throwable ignored) {
        }

        return isAvif ? AVIF : ImageFormat.UNKNOWN;
    }

    @Override
    public int getHeaderSize() {
        return AVIF_HEADER.length;
    }
}
