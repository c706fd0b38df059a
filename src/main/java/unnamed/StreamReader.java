package unnamed;

import com.facebook.imageutils.StreamProcessor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads packed integers from an image stream (Fresco's stream processor).
 */
public final class StreamReader {

    private StreamReader() {
    }

    /**
     * Reads numBytes bytes as one integer, little- or big-endian.
     */
    public static int readInt(InputStream stream, int numBytes, boolean isLittleEndian) throws IOException {
        // Errors from the stream reach the caller as IOException.
        return StreamProcessor.readPackedInt(stream, numBytes, isLittleEndian);
    }
}
