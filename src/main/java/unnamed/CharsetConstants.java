package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The one charset LineReader reads lines in: US-ASCII.
 */
public final class CharsetConstants {
    /**
     * A byte above 127 is outside US-ASCII and cannot be read as itself.
     */
    public static final Charset SUPPORTED_CHARSET = StandardCharsets.US_ASCII;

    private CharsetConstants() {
    }
}
