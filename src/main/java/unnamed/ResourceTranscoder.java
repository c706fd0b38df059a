package unnamed;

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
  ResourceSupplier<R> transcode(@NonNull ResourceSupplier<Z> toTranscode, @NonNull LoadOptions options);
}
