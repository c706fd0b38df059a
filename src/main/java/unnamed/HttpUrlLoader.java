package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * Loads {@link InputStream}s from {@link GlideUrl}s.
 */
public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Timeout option handed to the fetcher, 2500 by default.
     */
    public final static Option<Integer> TIMEOUT =
            Option.memory(
                    "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500
            );

    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> urlCache;

    public HttpUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    /**
     * Accepts every GlideUrl.
     */
    @Override
    public boolean handles(@NonNull GlideUrl url) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            @NonNull GlideUrl model, int width, int height, @NonNull Options options
    ) {
        // Reuse an equal cached url if there is one, otherwise cache this one.
        GlideUrl url = model;

        // The cache is keyed with width and height 0, so all sizes of one url share an entry. The
        // first equal url stored is the one every later load uses.
        if (this.urlCache != null) {
            GlideUrl cached = this.urlCache.get(model, 0, 0);

            if (cached == null) {
                this.urlCache.put(model, 0, 0, model);
            } else {
                url = cached;
            }
        }

        int timeout = options.get(TIMEOUT);

        return new LoadData<>(url, new com.bumptech.glide.load.data.HttpUrlFetcher(url, timeout));
    }

    /**
     * Factory for {@link HttpUrlLoader}s sharing one url cache.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per factory, shared by every loader it builds, so equal urls resolve to the
         * same instance across those loaders.
         */
        public final ModelCache<GlideUrl, GlideUrl> urlCache =
        		new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factories) {
            return new HttpUrlLoader(this.urlCache);
        }

        @Override
        public void teardown() {
            // Nothing to release: the url cache lives as long as the factory.
        }
    }
}
