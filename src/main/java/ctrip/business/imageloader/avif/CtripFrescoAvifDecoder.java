/*
 * Decodes AVIF data into a static bitmap for Fresco. decode reads the whole encoded stream into
 * memory and opens a native AvifDecoder on it. It then writes the image size back onto the
 * EncodedImage, shrinks that size by the pipeline's sample size, and fills a bitmap from Fresco's
 * platform bitmap factory with the decoder's next frame. Native failures are wrapped in
 * CtripFrescoAvifDecodeException, logged, then rethrown. The nested closeable image keeps its own
 * clone of the bitmap reference, so decodeInternal can close its local reference in a finally
 * block without freeing the returned image.
 */
package ctrip.business.imageloader.avif;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.DefaultCloseableImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.tencent.libqcloudavif.AvifDecoder;
import com.tencent.libqcloudavif.AvifImage;

import ctrip.business.imageloader.util.ImageLoaderLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.DrawableReleaser;
import unnamed.ExifCloseableImage;
import unnamed.ReferenceHooks;

public class CtripFrescoAvifDecoder implements ImageDecoder {

    /**
     * Fallback pool whose trim and release do nothing and whose get always returns null;
     * getBitmapPool returns it when Fresco's pool can't be obtained.
     */
    private static final BitmapPool mBitmapPool = new BitmapPool() {
        @Override
        public void trim(MemoryTrimType trimType) {

        }

        @Override
        public void release(Bitmap value) {

        }

        @Override
        public Bitmap get(int size) {
            return null;
        }
    };

    /**
     * Logs every failure under the AVIF tag and rethrows the same throwable, so callers get the
     * original exception type rather than a wrapper.
     */
    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {

        try {

            return decodeInternal(encodedImage, length, qualityInfo, imageDecodeOptions);
        } catch (Throwable exception) {
            ImageLoaderLogUtil.logImageDecodeError(exception, "AVIF", "CtripFrescoAvifDecoder_decode");
            throw exception;
        }
    }


    private CloseableImage decodeInternal(final EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {

        final InputStream inputStream = encodedImage.getInputStream();

        if (inputStream == null) throw new NullPointerException("inputStream is null");

        // A failed read is swallowed here; buffer stays null and the check below turns that into a
        // NullPointerException.
        byte[] buffer = null;
        try {
            buffer = inputStreamToBytes(inputStream);
        } catch (Exception ignored) {

        }

        if (buffer == null) throw new NullPointerException("buffer is null");


        AvifDecoder decoder = null;
        // Any Throwable from the native library, Errors included, is wrapped so that decode
        // failures share one exception type.
        try {
            decoder = AvifDecoder.fromByteArray(buffer);
        } catch (Throwable throwable) {
            throw new CtripFrescoAvifDecodeException(throwable.getMessage(), throwable);
        }

        int imageWidth, imageHeight;
        try {
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();

        } catch (Throwable throwable) {
            throw new CtripFrescoAvifDecodeException(throwable.getMessage(), throwable);
        }

        // Rejects empty or corrupt size data before a bitmap is allocated from it.
        if (imageWidth <= 0 || imageHeight <= 0) {
            throw new CtripFrescoAvifDecodeException("imageWidth or imageHeight <= 0");
        }

        // Records the full, unscaled dimensions on the encoded image; the bitmap allocated below
        // may be smaller.
        encodedImage.setWidth(imageWidth);
        encodedImage.setHeight(imageHeight);

        // Example: a 1000x750 image with sample size 2 gives a 500x375 bitmap, and the decoder
        // later scales the frame to exactly that size.
        final Size drawableSize = proportionalScaling(imageWidth, imageHeight, getSampleSize(encodedImage));
        Bitmap.Config bitmapConfig = imageDecodeOptions.bitmapConfig;
        // Images with alpha always use ARGB_8888, so transparency survives even when the options
        // ask for a format without an alpha channel such as RGB_565.
        if (decoder.hasAlpha()) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        CloseableReference<Bitmap> closeableReference = null;
        try {
            closeableReference = Fresco.getImagePipelineFactory().getPlatformBitmapFactory()
                    .createBitmap(drawableSize.getWidth(), drawableSize.getHeight(), bitmapConfig);

            final Bitmap bitmap = closeableReference.get();
            // Starts from fully transparent pixels and marks the bitmap as having alpha before the
            // frame is copied in.
            bitmap.eraseColor(0);
            bitmap.setHasAlpha(true);

            decodeFromStream(decoder, bitmap);
            ReferenceHooks.onDecoded(null, closeableReference);

            // The constructor clones the reference, so closing closeableReference in finally only
            // drops this method's share and the returned image keeps the bitmap alive; if decoding
            // throws, the finally close is the only release.
            return new BaseCloseableStaticBitmap(closeableReference, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
        } finally {
            if (closeableReference != null) {
                closeableReference.close();
            }
        }

    }

    /**
     * Advances the decoder once; if nextImage returns 0, a frame scaled to the bitmap's own size
     * is copied into it and that bitmap is returned. Any other result, and any failure, is
     * rewrapped in CtripFrescoAvifDecodeException, with the nonzero case carrying the code and the
     * diagnostic text (empty when null).
     */
    private Bitmap decodeFromStream(@NonNull AvifDecoder decoder, Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap is null,(avif)");
        }

        int decodeResult;
        AvifImage image = null;
        try {
            decodeResult = decoder.nextImage();
            if (decodeResult == 0) {
                image = decoder.getScaledImage(bitmap.getWidth(), bitmap.getHeight());
                image.getBitmap(bitmap, true);
                image.destroy();
                return bitmap;
            } else {
                String diag = decoder.getDiag();
                if (diag == null) {
                    diag = "";
                }
                throw new CtripFrescoAvifDecodeException("decoder.nextImage = " + decodeResult + ",diag = " + diag);
            }
        } catch (Throwable throwable) {
            throw new CtripFrescoAvifDecodeException(throwable.getMessage(), throwable);
        }

    }

    /**
     * Returns Fresco's configured bitmap pool, or the no-op pool above when the lookup throws or
     * yields null.
     */
    private BitmapPool getBitmapPool() {

        BitmapPool bitmapPool = null;
        try {
            bitmapPool = Fresco.getImagePipeline().getConfig().getPoolFactory().getBitmapPool();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return bitmapPool == null ? mBitmapPool : bitmapPool;
    }

    /**
     * 获取sampleSize
     */
    private static int getSampleSize(final EncodedImage encodedImage) {
        // Defaults to 1 (full size) when the lookup throws. Fresco's decode producer has already
        // set the sample size from the request's resize options (downsampling is enabled).
        int sampleSize = 1;
        try {
            sampleSize = encodedImage.getSampleSize();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Zero or negative sample sizes are treated as 1, meaning no downscaling.
        return sampleSize >= 1 ? sampleSize : 1;
    }

    /**
     * Width is divided by the sample size with integer truncation, and height follows from the new
     * width to keep the aspect ratio: 1001x333 with sample size 3 gives width 333 and height
     * round(333*333/1001) = round(110.78) = 111. A sample size of 1 or less returns the original
     * size.
     */
    private static Size proportionalScaling(int originalWidth, int originalHeight, int sampleSize) {
        if (sampleSize > 1) {
            int nw, nh;
            nw = originalWidth / sampleSize;
            nh = Math.round((float) (originalHeight * nw) / originalWidth);
            return new Size(nw, nh);
        }

        return new Size(originalWidth, originalHeight);
    }

    /**
     * Reads the stream to its end in 16 KB chunks and returns all the bytes; the stream is left
     * open.
     */
    private static byte[] inputStreamToBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 16];
        int len;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        return outSteam.toByteArray();
    }

    /**
     * Static image that owns one bitmap reference. Closing it, or converting it to a bitmap
     * reference, detaches the reference and nulls the bitmap; after that isClosed is true and
     * width and height read 0.
     */
    public class BaseCloseableStaticBitmap extends DefaultCloseableImage implements ExifCloseableImage {
        private static boolean sUseSimpleCloseableStaticBitmap = false;
        /**
         * Volatile because the getters read it without the lock while detachBitmapReference clears
         * it under the lock.
         */
        private volatile Bitmap mBitmap;

        @Nullable
        private CloseableReference<Bitmap> mBitmapReference;
        private final QualityInfo mQualityInfo;
        private final int mRotationAngle;
        private final int mExifOrientation;


        public BaseCloseableStaticBitmap(CloseableReference<Bitmap> bitmapReference,
                                     QualityInfo qualityInfo,
                                     int rotationAngle) {
            this(bitmapReference, qualityInfo, rotationAngle, 0);
        }

        public BaseCloseableStaticBitmap(CloseableReference<Bitmap> bitmapReference,
                                     QualityInfo qualityInfo,
                                     int rotationAngle,
                                     int exifOrientation) {
            // Keeps a clone rather than the caller's reference, so the caller still owns and must
            // close its own; cloneOrNull yields null for a reference that is already closed.
            this.mBitmapReference = DrawableReleaser.checkNotNull(bitmapReference.cloneOrNull());
            this.mBitmap = this.mBitmapReference.get();
            this.mQualityInfo = qualityInfo;
            this.mRotationAngle = rotationAngle;
            this.mExifOrientation = exifOrientation;
        }

        public BaseCloseableStaticBitmap(
                Bitmap bitmap,
                ResourceReleaser<Bitmap> resourceReleaser,
                QualityInfo qualityInfo,
                int rotationAngle,
                int exifOrientation) {
            this.mBitmap = DrawableReleaser.checkNotNull(bitmap);
            // Wraps the raw bitmap in a new reference that hands it to the given releaser once the
            // last share is closed.
            this.mBitmapReference = CloseableReference.of(bitmap, DrawableReleaser.checkNotNull(resourceReleaser));
            this.mQualityInfo = qualityInfo;
            this.mRotationAngle = rotationAngle;
            this.mExifOrientation = exifOrientation;
        }

        public static void setUseSimpleCloseableStaticBitmap(boolean useSimpleCloseableStaticBitmap) {
            sUseSimpleCloseableStaticBitmap = useSimpleCloseableStaticBitmap;
        }

        public static boolean shouldUseSimpleCloseableStaticBitmap() {
            return sUseSimpleCloseableStaticBitmap;
        }

        /**
         * A second close is harmless: the reference is already detached, so there is nothing left
         * to close.
         */
        @Override
        public void close() {
            CloseableReference<Bitmap> reference = detachBitmapReference();
            if (reference != null) {
                reference.close();
            }
        }

        /**
         * Passes ownership of the reference to the caller without closing it and leaves this image
         * closed; the caller must close what it gets.
         */
        public synchronized CloseableReference<Bitmap> convertToBitmapReference() {
            DrawableReleaser.checkPresent(this.mBitmapReference, "Cannot convert a closed static " +
                    "bitmap");
            return this.detachBitmapReference();
        }

        /**
         * Returns an extra share that the caller must close, or null once this image has been
         * closed.
         */
        @Nullable
        @Override
        public synchronized CloseableReference<Bitmap> cloneUnderlyingBitmapReference() {
            return CloseableReference.cloneOrNull(this.mBitmapReference);
        }

        @Override
        public int getExifOrientation() {
            return this.mExifOrientation;
        }

        /**
         * A rotation of 90 or 270 degrees, or EXIF orientation 5 or 7 (the transposed ones), swaps
         * the bitmap's sides: a 400x300 bitmap rotated 90 reports height 400.
         */
        @Override
        public int getHeight() {
            if (this.mRotationAngle % 180 == 0
                    && this.mExifOrientation != 5 && this.mExifOrientation != 7) {
                return getBitmapHeight(this.mBitmap);
            }
            return getBitmapWidth(this.mBitmap);
        }

        @Override
        public QualityInfo getQualityInfo() {
            return this.mQualityInfo;
        }

        @Override
        public int getRotationAngle() {
            return this.mRotationAngle;
        }

        @Override
        public int getSizeInBytes() {
            return BitmapUtil.getSizeInBytes(this.mBitmap);
        }

        @Override
        public Bitmap getUnderlyingBitmap() {
            return this.mBitmap;
        }

        /**
         * Mirror of getHeight: the same rotation or EXIF cases report the bitmap height as the
         * width.
         */
        @Override
        public int getWidth() {
            if (this.mRotationAngle % 180 == 0
                    && this.mExifOrientation != 5 && this.mExifOrientation != 7) {
                return getBitmapWidth(this.mBitmap);
            }
            return getBitmapHeight(this.mBitmap);
        }

        private static int getBitmapWidth(@Nullable Bitmap bitmap) {
            return (bitmap == null) ? 0 : bitmap.getWidth();
        }

        private static int getBitmapHeight(@Nullable Bitmap bitmap) {
            return (bitmap == null) ? 0 : bitmap.getHeight();
        }

        @Override
        public synchronized boolean isClosed() {
            return this.mBitmapReference == null;
        }

        /**
         * Takes the reference and clears both fields in one locked step, so the reference is
         * handed out or closed by at most one caller.
         */
        private synchronized CloseableReference<Bitmap> detachBitmapReference() {
            CloseableReference<Bitmap> ref = this.mBitmapReference;
            this.mBitmapReference = null;
            this.mBitmap = null;
            return ref;
        }
    }

}
