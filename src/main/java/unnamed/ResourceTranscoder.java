package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An interface for converting one type of resource to another.
 *
 * @param <Z> The type of input resource.
 * @param <R> The type of output resource.
 */
public interface ResourceTranscoder<Z, R> {

  /**
   * Returns a resource containing the transcoded data from the given resource, or {@code null}.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
