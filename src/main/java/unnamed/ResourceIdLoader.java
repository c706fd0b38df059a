/*
 * A Glide model loader turns an integer Android resource id into a Drawable, an InputStream or an
 * AssetFileDescriptor, depending on which factory built it. Each factory also acts as the
 * ResourceOpener for the loader it builds, so one object both creates loaders and opens and closes
 * their data. buildLoadData picks the Resources to read from and wraps the id in a
 * ResourceFetcher. The fetcher opens the data in loadData, keeps it in a field, and later closes
 * it through the same opener in cleanup.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceIdLoader<DataT> implements ModelLoader<Integer, DataT> {

  public final Context context;
  public final ResourceOpener<DataT> resourceOpener;

  public ResourceIdLoader(Context context, ResourceOpener<DataT> resourceOpener) {
    // Only the application context is kept, so a loader never holds on to an Activity context.
    this.context = context.getApplicationContext();
    this.resourceOpener = resourceOpener;
  }

  public static ModelLoaderFactory<Integer, AssetFileDescriptor> assetFileDescriptorFactory(Context context) {
    return new AssetFileDescriptorFactory(context);
  }

  public static ModelLoaderFactory<Integer, Drawable> drawableFactory(Context context) {
    return new DrawableFactory2(context);
  }

  public static ModelLoaderFactory<Integer, InputStream> inputStreamFactory(Context context) {
    return new InputStreamFactory(context);
  }

  @Override
  public LoadData<DataT> buildLoadData(
      @NonNull Integer resourceId, int width, int height, @NonNull Options options) {
    // A theme passed through Glide's options takes precedence; its Resources resolve
    // theme-dependent attributes, and without it the application context's Resources are used.
    Resources.Theme theme = options.get(com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder.THEME);
    Resources resources = theme != null ? theme.getResources() : context.getResources();
    // The cache key is built from the resource id alone.
    return new LoadData<>(
        new com.bumptech.glide.signature.ObjectKey(resourceId), new ResourceFetcher<>(theme, resources, resourceOpener, resourceId));
  }

  @Override
  public boolean handles(@NonNull Integer resourceId) {
    // Every Integer model is accepted; an id that does not resolve shows up only later, as
    // onLoadFailed in the fetcher.
    return true;
  }

  public static final class DrawableFactory2 implements ModelLoaderFactory<Integer, Drawable>,
      ResourceOpener<Drawable> {

    public final Context context;

    public DrawableFactory2(Context context) {
      this.context = context;
    }

    @Override
    public Class<Drawable> getDataClass() {
      return Drawable.class;
    }

    @NonNull
    @Override
    public ModelLoader<Integer, Drawable> build(@NonNull MultiModelLoaderFactory unused) {
      // The factory passes itself as the opener, so the loader's open and close calls come back to
      // this class; the multi factory is not consulted.
      return new ResourceIdLoader<>(context, this);
    }

    @Override
    public void teardown() {
      // Nothing to release.
    }

    @Override
    public Drawable open(@Nullable Resources.Theme theme, Resources resources, int resource) {
      // Drawables are produced through VectorDrawableLoader, using this factory's context and the
      // requested theme.
      return VectorDrawableLoader.getDrawable(context, resource, theme);
    }

    @Override
    public void close(Drawable data) { }
  }

  public static final class InputStreamFactory implements ModelLoaderFactory<Integer, InputStream>,
      ResourceOpener<InputStream> {

    public final Context context;

    public InputStreamFactory(Context context) {
      this.context = context;
    }

    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @NonNull
    @Override
    public ModelLoader<Integer, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new ResourceIdLoader<>(context, this);
    }

    @Override
    public void teardown() {
      // Nothing to release.
    }

    @Override
    public InputStream open(@Nullable Resources.Theme theme, Resources resources, int resourceId) {
      // The returned stream stays open until the fetcher's cleanup calls close on it.
      return resources.openRawResource(resourceId);
    }

    @Override
    public void close(InputStream data) throws IOException {
      data.close();
    }
  }

  public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Integer, AssetFileDescriptor>,
      ResourceOpener<AssetFileDescriptor> {

    public final Context context;

    public AssetFileDescriptorFactory(Context context) {
      this.context = context;
    }

    @Override
    public Class<AssetFileDescriptor> getDataClass() {
      return AssetFileDescriptor.class;
    }

    @NonNull
    @Override
    public ModelLoader<Integer, AssetFileDescriptor> build(
        @NonNull MultiModelLoaderFactory multiFactory) {
      return new ResourceIdLoader<>(context, this);
    }

    @Override
    public void teardown() {
      // Nothing to release.
    }

    @Override
    public AssetFileDescriptor open(@Nullable Resources.Theme theme, Resources resources,
        int resourceId) {
      // Throws Resources.NotFoundException for an unknown id, which the fetcher turns into a load
      // failure.
      return resources.openRawResourceFd(resourceId);
    }

    @Override
    public void close(AssetFileDescriptor data) throws IOException {
      data.close();
    }
  }

  /**
   * Strategy per data type: open produces the value from Resources, close releases it, and
   * getDataClass reports the type Glide registers the loader under.
   */
  public interface ResourceOpener<DataT> {
    DataT open(@Nullable Resources.Theme theme, Resources resources, int resourceId);

    void close(DataT data) throws IOException;

    Class<DataT> getDataClass();
  }

  public static final class ResourceFetcher<DataT> implements DataFetcher<DataT> {
    /**
     * Holds the last opened value so cleanup can release it; stays null until an open succeeds.
     */
    @Nullable public DataT data;
    @Nullable public final Resources.Theme theme;
    public final Resources resources;
    public final ResourceOpener<DataT> resourceOpener;
    public final int resId;

    public ResourceFetcher(
        @Nullable Resources.Theme theme,
        Resources resources,
        ResourceOpener<DataT> resourceOpener,
        int resId) {
      this.theme = theme;
      this.resources = resources;
      this.resourceOpener = resourceOpener;
      this.resId = resId;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super DataT> callback) {
      try {
        // Only NotFoundException is caught; for example, resource id 0 throws it and is reported
        // through onLoadFailed, while any other exception propagates out of loadData.
        data = resourceOpener.open(theme, resources, resId);
        callback.onDataReady(data);
      } catch (Resources.NotFoundException e) {
        callback.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      // Read into a local once, so the null check and close act on the same value.
      DataT current = data;
      if (current != null) {
        try {
          // An IOException while closing is swallowed, so cleanup itself never throws.
          resourceOpener.close(current);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<DataT> getDataClass() {
      // Delegating to the opener keeps the fetcher's reported type identical to the factory's.
      return resourceOpener.getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // LOCAL marks the data as read from the device rather than fetched remotely.
      return DataSource.LOCAL;
    }
  }
}
