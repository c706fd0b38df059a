/*
 * Describes an XZ delta filter for an encoder chain: filter id 3, one property byte, and output
 * streams built from a private clone of the given DeltaOptions.
 */
package unnamed;

import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.FinishableOutputStream;

public class DeltaFilterCoder extends AbstractDefaultFlags implements FilterEncoderSpec {
    public final DeltaOptions options;
    /**
     * Distance 1 is stored as 0 and distance 256 as (byte) 255, which reads as -1.
     */
    public final byte[] lzmaProps = new byte[1];

    public DeltaFilterCoder(DeltaOptions options) {
        // The delta distance is stored minus one
        this.lzmaProps[0] = (byte) (options.getDistance() - 1);
        this.options = (DeltaOptions) options.clone();
    }

    @Override
    public boolean supportsRandomAccess() {
        return true;
    }

    @Override
    public byte[] getProps() {
        return this.lzmaProps;
    }

    @Override
    public long getFilterId() {
        return 3;
    }

    @Override
    public FinishableOutputStream getOutputStream(FinishableOutputStream out) {
        return this.options.getOutputStream(out);
    }
}
