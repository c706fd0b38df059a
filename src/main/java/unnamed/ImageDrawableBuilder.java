/*
 * A builder that stores the resources, pipeline, drawable factories, executor, bitmap cache and an
 * optional enable-flag supplier, then creates an ImageDrawable from them. init must run before
 * build; otherwise every dependency passed on is null. Calling build again creates a new drawable
 * from the same stored values.
 */
package unnamed;

import android.content.res.Resources;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

public class ImageDrawableBuilder {
    public Resources resources;
    public ImagePipeline2 imagePipeline;
    public DrawableFactory drawableFactory;
    public Executor executor;
    public MemoryCache<CacheKey, CloseableImage> bitmapCache;
    public ImmutableList<DrawableFactory> drawableFactories;
    public ValueSupplier<Boolean> enableFlag;

    public void init(Resources resources, ImagePipeline2 imagePipeline, DrawableFactory drawableFactory, Executor executor, MemoryCache<CacheKey, CloseableImage> bitmapCache, ImmutableList<DrawableFactory> drawableFactories, ValueSupplier<Boolean> enableFlag) {
        this.resources = resources;
        this.imagePipeline = imagePipeline;
        this.drawableFactory = drawableFactory;
        this.executor = executor;
        this.bitmapCache = bitmapCache;
        this.drawableFactories = drawableFactories;
        this.enableFlag = enableFlag;
    }

    /**
     * The creation step is public and non-final, so a subclass can return a different
     * ImageDrawable. build passes the stored fields through this method.
     */
    public ImageDrawable createDrawable(Resources resources, ImagePipeline2 imagePipeline, DrawableFactory drawableFactory, Executor executor, MemoryCache<CacheKey, CloseableImage> bitmapCache, ImmutableList<DrawableFactory> drawableFactories) {
        return new ImageDrawable(resources, imagePipeline, drawableFactory, executor, bitmapCache, drawableFactories);
    }

    public ImageDrawable build() {
        ImageDrawable imageDrawable = createDrawable(resources, imagePipeline, drawableFactory, executor, bitmapCache, drawableFactories);
        // The flag is set only when a supplier was given. The supplier is read at build time
        // rather than in init, so each build sees the supplier's current value.
        ValueSupplier<Boolean> supplier = enableFlag;
        if (supplier != null) {
            imageDrawable.setEnableFlag(supplier.get().booleanValue());
        }
        return imageDrawable;
    }
}
