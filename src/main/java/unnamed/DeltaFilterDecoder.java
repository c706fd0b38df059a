package unnamed;

import java.io.InputStream;

import org.tukaani.xz.UnsupportedOptionsException;

/**
 * Decoder for Delta filter.
 * <p>
 * Filter properties (1 byte):
 *     - Distance - 1; 0x00 to create a delta with a distance of 1; 0x01
 *       to make a distance of 2 and so on up to 0xFF which makes
 *       a distance of 256.
 */
public class DeltaFilterDecoder extends AbstractDefaultFlags implements FilterDecoder {
    public final int distance;

    /**
     * Exactly one property byte is accepted. It is read unsigned and offset by one, so 0x00 gives
     * distance 1 and 0xFF gives 256.
     */
    public DeltaFilterDecoder(byte[] props) throws UnsupportedOptionsException {
        if (props.length != 1)
            throw new UnsupportedOptionsException("Unsupported Delta filter properties");

        distance = (props[0] & 0xFF) + 1;
    }

    @Override
    public InputStream wrap(InputStream in) {
        return new XzInputStreamWrapper(in, distance);
    }

    @Override
    public int getFilterType() {
        return 1;
    }
}
