package unnamed;

import java.io.InputStream;

/**
 * A filter of a compressed stream on the reading side: wraps the input in a stream that undoes
 * the filter, and names its filter type.
 */
public interface FilterDecoder extends FeatureFlags {
    InputStream wrap(InputStream in);

    int getFilterType();
}
