/*
 * Rewrites Thumb BL instruction pairs in a byte buffer between relative and absolute targets:
 * encoding adds the pair's stream offset, decoding subtracts it. position carries that offset
 * across calls. patch returns the bytes it consumed, which can be fewer than length.
 */
package unnamed;

public final class ThumbBranchConverter implements BytePatcher {

    public final boolean encoding;
    public int position;

    public ThumbBranchConverter(boolean encoding, int position) {
        this.encoding = encoding;
        // Adds 4 because a Thumb branch offset is counted from the instruction address plus 4.
        this.position = position + 4;
    }

    @Override
    public int patch(byte[] buffer, int start, int length) {
        int end = start + length - 4;
        int i;
        for (i = start; i <= end; i += 2) {
            if ((buffer[i + 1] & 0xF8) != 0xF0 || (buffer[i + 3] & 0xF8) != 0xF8)
                continue;
            int destination;
            int instruction = ((buffer[i + 1] & 0x07) << 19)
                    | ((buffer[i] & 0xFF) << 11)
                    | ((buffer[i + 3] & 0x07) << 8)
                    | (buffer[i + 2] & 0xFF);
            instruction = instruction << 1;
            if (this.encoding) {
                destination = instruction + this.position + (i - start);
            } else {
                destination = instruction - (this.position + (i - start));
            }
            int halved = destination >>> 1;
            buffer[i + 1] = (byte) (0xF0 | ((destination >>> 20) & 0x07));
            buffer[i] = (byte) ((destination >>> 12));
            buffer[i + 3] = (byte) (0xF8 | ((destination >>> 9) & 0x07));
            buffer[i + 2] = (byte) halved;
            i += 2;
        }

        // The loop stops past start + length - 4, so with length 10 from start 0 it ends at i = 8
        // and consumes 8, leaving 2 bytes.
        this.position += (i - start);
        return (i - start);
    }

}
