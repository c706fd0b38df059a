package unnamed;

import com.facebook.imageutils.TiffUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * The TIFF block of a JPEG's Exif segment, read through Fresco's TIFF reader: its byte order
 * decides how the orientation entry is read.
 */
public final class ByteOrder {

    private ByteOrder() {
    }

    /**
     * The rotation in degrees (0, 90, 180, 270) for an Exif orientation value.
     */
    public static int decode(int orientation) {
        // For example, orientation 6 gives 90 and 3 gives 180.
        return TiffUtil.getAutoRotateAngleFromOrientation(orientation);
    }

    /**
     * Reads the orientation entry from the TIFF block of the given length that starts at the
     * stream's position; 0 (undefined) when there is none.
     */
    public static int readTiffValue(InputStream stream, int length) throws IOException {
        // The stream must sit at the start of the TIFF block; length bounds the reading.
        return TiffUtil.readOrientationFromTIFF(stream, length);
    }
}
