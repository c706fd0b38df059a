/*
 * Configuration for drawable creation, filled in through the nested Builder's public fields and
 * addDrawableFactory, then fixed by build(), which hands the builder to the constructor. Defaults
 * are resolved only in that constructor: an unset cache flag becomes a supplier of false, while
 * unset factories, memory params and thread pool stay null.
 */
package unnamed;

import com.facebook.common.internal.ImmutableList;
import com.facebook.imagepipeline.drawable.DrawableFactory;

import java.util.ArrayList;
import java.util.List;

public class ImageDrawableConfig {
    public final ValueSupplier<Boolean> cacheEnabled;
    public final ImmutableList<DrawableFactory> drawableFactories;
    public final ImageDrawableBuilder memoryCacheParams;
    public final ImageEventListener threadPool;

    public static final class Builder {
        public ValueSupplier<Boolean> cacheEnabled;
        public List<DrawableFactory> drawableFactories;
        public ImageDrawableBuilder memoryCacheParams;
        public ImageEventListener threadPool;

        public Builder addDrawableFactory(DrawableFactory drawableFactory) {
            // The list is created on the first add, so a builder that never adds a factory keeps
            // null here.
            if (this.drawableFactories == null) {
                this.drawableFactories = new ArrayList();
            }
            this.drawableFactories.add(drawableFactory);
            return this;
        }

        public ImageDrawableConfig build() {
            return new ImageDrawableConfig(this);
        }
    }

    public ImageDrawableConfig(Builder builder) {
        // Null means no factory was ever added, and getDrawableFactories passes that null on, so
        // callers must check for it rather than expect an empty list.
        this.drawableFactories = builder.drawableFactories != null ? ImmutableList.copyOf(builder.drawableFactories) : null;
        this.cacheEnabled = builder.cacheEnabled != null ? builder.cacheEnabled : Suppliers.of(Boolean.FALSE);
        // These two have no default and may be null.
        this.memoryCacheParams = builder.memoryCacheParams;
        this.threadPool = builder.threadPool;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public ValueSupplier<Boolean> getCacheEnabled() {
        return this.cacheEnabled;
    }

    public ImmutableList<DrawableFactory> getDrawableFactories() {
        return this.drawableFactories;
    }

    public ImageDrawableBuilder getMemoryCacheParams() {
        return this.memoryCacheParams;
    }

    public ImageEventListener getThreadPool() {
        return this.threadPool;
    }
}
