package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

/**
 * A simple {@link ModelLoader} that handles converting String [file
 * path, Uri] models to {@link Uri} models.
 *
 * <p>This class will handle file paths by converting the file path to a file Uri.
 *
 * @param <Data> The type of data the wrapped Uri loader returns.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    /**
     * The wrapped loader decides which Uris are actually supported.
     */
    public final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(@NonNull String string) {
        // Every string is accepted here. Rejection happens later, when buildLoadData returns null.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String string, int width, int height,
                                        @NonNull Options options) {
        // Returns null for an empty string or a Uri the wrapped loader cannot handle, so callers
        // must allow null.
        Uri uri = parseUri(string);
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    @Nullable
    public static Uri parseUri(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }

        if (model.charAt(0) == '/') {
            return toFileUri(model);
        }

        // Uri.parse does no validation, so any text with a scheme-like prefix passes through as
        // is.
        Uri uri = Uri.parse(model);
        if (uri.getScheme() == null) {
            // Strings without a scheme are treated as local file paths.
            uri = toFileUri(model);
        }
        return uri;
    }

    /**
     * Uri.fromFile uses the absolute path, so a relative path is resolved against the process
     * working directory.
     */
    public static Uri toFileUri(String model) {
        File file = new File(model);
        return Uri.fromFile(file);
    }

    /**
     * Factory for loading {@link InputStream}s from String [file path, Uri]s.
     */
    public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // The factory asks the multi factory for a Uri loader with the same data type, so
            // registration order decides which one is used.
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from String [file path, Uri]s.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(
                @NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from String [file path, Uri]s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(
                @NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
