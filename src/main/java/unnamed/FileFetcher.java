package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Downloads an animation file from a url; the caller closes the returned response.
 */
public interface FileFetcher {

    /**
     * A failed download may throw IOException; a response that comes back carries its own success
     * flag.
     */
    @NonNull
    FetchResponse fetch(@NonNull String url) throws IOException;
}
