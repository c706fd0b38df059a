/*
 * Collects bitmap references, size, quality and a tag for an ImageResult while owning its own
 * clones of the references. Setters clone what they receive, getters return further clones, and
 * build releases the builder's clones once the result has been constructed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;

public class ImageResultBuilder {
    public final ImageConfig config;
    public CloseableReference<Bitmap> bitmapReference;
    public List<CloseableReference<Bitmap>> bitmapList;
    public int height;
    public int width;
    public int quality;
    public String tag;

    public ImageResultBuilder(ImageConfig config) {
        this.config = config;
    }

    public ImageResult build() {
        try {
            // The finally block runs even if the constructor throws, so the builder's references
            // are closed and nulled on both paths and later getters return null.
            return new ImageResult(this);
        } finally {
            CloseableReference.closeSafely(bitmapReference);
            bitmapReference = null;
            CloseableReference.closeSafely(bitmapList);
            bitmapList = null;
        }
    }

    public ExtraData getExtras() {
        // Always null; no extras are kept.
        return null;
    }

    public List<CloseableReference<Bitmap>> getBitmapList() {
        // Returns a new clone, which the caller must close.
        return CloseableReference.cloneOrNull(this.bitmapList);
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getQuality() {
        return this.quality;
    }

    public ImageConfig getConfig() {
        return this.config;
    }

    public CloseableReference<Bitmap> getBitmapReference() {
        return CloseableReference.cloneOrNull(this.bitmapReference);
    }

    public String getTag() {
        return this.tag;
    }

    public ImageResultBuilder setBitmapList(
            List<CloseableReference<Bitmap>> bitmapList) {
        // Stores a clone, so the caller still owns and must close the list it passed; null stays
        // null.
        this.bitmapList = CloseableReference.cloneOrNull(bitmapList);
        return this;
    }

    public ImageResultBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageResultBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageResultBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageResultBuilder setBitmapReference(
            CloseableReference<Bitmap> bitmapReference) {
        // Same ownership rule as setBitmapList, for a single reference.
        this.bitmapReference = CloseableReference.cloneOrNull(bitmapReference);
        return this;
    }

    public ImageResultBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
