/*
 * Capture step that turns a JPEG packet into a Bitmap packet by decoding only the packet's crop
 * rect. EXIF, rotation and capture result carry over unchanged. The crop rect becomes the whole
 * bitmap, and the sensor-to-buffer transform is updated for the crop.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCaptureException;

import java.io.IOException;
import java.util.Objects;

public final class JpegToBitmapProcessor implements CaptureProcessor<ImagePacket<byte[]>, ImagePacket<Bitmap>> {
    @Override
    @NonNull
    public ImagePacket<Bitmap> apply(@NonNull ImagePacket<byte[]> packet) throws ImageCaptureException {
        Rect cropRect = packet.getCropRect();
        Bitmap decodeJpegRegion = decodeJpegRegion(packet.getData(), cropRect);
        ExifData exif = packet.getExif();
        // A null EXIF stops processing here with a NullPointerException, before a packet is built.
        Objects.requireNonNull(exif);
        // The crop is already applied by the region decode, so the new crop rect spans the full
        // decoded bitmap from 0,0.
        return ImagePacket.of(decodeJpegRegion, exif, new Rect(0, 0, decodeJpegRegion.getWidth(), decodeJpegRegion.getHeight()), packet.getRotationDegrees(), TransformUtils.updateSensorToBufferTransform(packet.getSensorToBufferTransform(), cropRect), packet.getCameraCaptureResult());
    }

    @NonNull
    public final Bitmap decodeJpegRegion(@NonNull byte[] jpegBytes, @NonNull Rect rect) throws ImageCaptureException {
        BitmapRegionDecoder bitmapRegionDecoder;
        try {
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(jpegBytes, 0, jpegBytes.length, false);
        } catch (IOException e) {
            // A decoder creation failure surfaces as ImageCaptureException with code 1, keeping
            // the IOException as its cause.
            throw new ImageCaptureException(1, "Failed to decode JPEG.", e);
        }
        return bitmapRegionDecoder.decodeRegion(rect, new BitmapFactory.Options());
    }
}
