/*
 * A source that returns a text string or fails with IOException.
 */
package unnamed;

import java.io.IOException;

public interface TextFetcher {
    String fetchText() throws IOException;
}
