package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The transcoder TranscoderRegistry gives when the data already is of the wanted class: it hands
 * the resource back unchanged. One shared instance serves every type.
 */
public class ThrowablePool<Z> implements ResourceTranscoder<Z, Z> {
    public static final ThrowablePool<?> UNIT_TRANSCODER = new ThrowablePool<>();

    /**
     * The unchecked cast holds because transcode returns its argument without looking at its type.
     */
    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) UNIT_TRANSCODER;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        // The same Resource object is returned, so the caller keeps its single lifecycle and
        // recycling.
        return toTranscode;
    }
}
