package unnamed;

import org.tukaani.xz.FinishableOutputStream;

/**
 * A filter of a compressed stream on the writing side: its filter id and properties as stored in
 * the stream header, and the output stream that applies it.
 */
public interface FilterEncoderSpec extends FeatureFlags {
    boolean supportsRandomAccess();

    byte[] getProps();

    long getFilterId();

    FinishableOutputStream getOutputStream(FinishableOutputStream out);
}
