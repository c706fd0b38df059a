/*
 * Rewrites, in place, the 26-bit field of matching big-endian 32-bit words, adding (forward) or
 * subtracting the word's running position, and returns how many bytes it covered.
 */
package unnamed;

/**
 * Converts the target address of branch instructions, either forward or backward.
 */
public final class CallInstructionPatcher implements BytePatcher {

    public final boolean forward;
    public int offset;

    public CallInstructionPatcher(boolean forward, int offset) {
        this.forward = forward;
        this.offset = offset;
    }

    @Override
    public int patch(byte[] data, int start, int length) {
        int last = start + length - 4;
        int pos = start;
        while (pos <= last) {
            // Matches a first byte whose high six bits are 010010 and a last byte whose low two
            // bits are 01; forward, offset 0, a word at pos 8 with field 0x100 becomes 0x108.
            if ((data[pos] & 0xfc) == 0x48 && (data[pos + 3] & 0x03) == 0x01) {
                int v = ((data[pos] & 0x03) << 24) |
                        ((data[pos + 1] & 0xff) << 16) |
                        ((data[pos + 2] & 0xff) << 8) |
                        (data[pos + 3] & 0xfc);
                if (forward) {
                    v += offset + pos - start;
                } else {
                    v -= offset + pos - start;
                }

                // write the converted address back
                data[pos] = (byte) (0x48 | ((v >>> 24) & 0x03));
                data[pos + 1] = (byte) (v >>> 16);
                data[pos + 2] = (byte) (v >>> 8);
                data[pos + 3] = (byte) (v | (data[pos + 3] & 0x03));
            }
            pos += 4;
        }
        // number of bytes processed
        int increment = pos - start;
        // Only whole words count: length 10 returns 8, and offset advances so the next call
        // continues the position count.
        offset += increment;
        return increment;
    }
}
