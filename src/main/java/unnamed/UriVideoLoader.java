/*
 * A Glide ModelLoader that turns MediaStore video URIs into InputStreams through ThumbFetcher's
 * video fetcher. handles accepts only MediaStore video URIs. buildLoadData then serves only
 * thumbnail-sized requests whose TARGET_FRAME is -1, and returns null for all others. The nested
 * factory creates a new loader on each build call, using the context it was given.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

public class UriVideoLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;

    public UriVideoLoader(Context context) {
        // Stores the application context, so the loader does not keep whatever context was passed
        // in.
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Returns null unless the size passes isThumbnailSize and TARGET_FRAME is exactly -1. A
        // missing TARGET_FRAME also gives null.
        if (!com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isThumbnailSize(width, height) || !isDefaultDuration(options)) {
            return null;
        }
        // The URI alone serves as the source key, and the fetcher reads the video thumbnail for
        // it.
        return new LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Only MediaStore video URIs are accepted here; the size and frame checks happen in
        // buildLoadData.
        return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public final boolean isDefaultDuration(Options options) {
        Long durationOption = options.get(VideoDecoder.TARGET_FRAME);
        // The null check comes before unboxing; a frame of -1 passes, while any other value, such
        // as 1000000, makes buildLoadData return null.
        return durationOption != null && durationOption == -1;
    }

    /**
     * Glide calls build to get a loader; the factory keeps the context as given, and each loader
     * takes the application context from it.
     */
    public static class UriVideoLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriVideoLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new UriVideoLoader(context);
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
