/*
 * Keeps the sliding dictionary of an LZ-style decoder as a circular byte buffer. Decoded bytes are
 * written at pos, matches copy earlier bytes by distance, and flushTo hands out the bytes between
 * start and pos. full counts the valid history bytes and bounds which distances are legal. limit
 * caps how far one round may write; setLimit sets it before writing, and canWrite is checked
 * between steps. A match cut short by limit is held in pendingLen and pendingDist until
 * flushPending resumes it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import org.tukaani.xz.CorruptedInputException;

public final class LzWindow {
    public final byte[] buf;

    public int start = 0;
    public int pos = 0;
    public int full = 0;
    public int limit = 0;
    public int pendingLen = 0;
    public int pendingDist = 0;

    public LzWindow(int dictSize, byte[] presetDict) {
        buf = new byte[dictSize];

        if (presetDict != null) {
            // Only the last dictSize bytes of a longer preset are kept. With dictSize 4 and a
            // 6-byte preset, bytes 2 to 5 are copied and pos, full and start all become 4.
            pos = Math.min(presetDict.length, buf.length);
            full = pos;
            start = pos;
            System.arraycopy(presetDict, presetDict.length - pos, buf, 0, pos);
        }
    }

    public void readFrom(DataInputStream in, int upto) throws IOException {
        int readSize = Math.min(buf.length - pos, upto);
        in.readFully(buf, pos, readSize);
        pos += readSize;

        if (full < pos) {
            full = pos;
        }
    }

    public int flushTo(byte[] out, int off) {
        int size = pos - start;

        // size is taken before wrapping, so the bytes up to the buffer's end are still copied. The
        // next round then starts writing at 0.
        if (pos == buf.length)
            pos = 0;

        System.arraycopy(buf, start, out, off, size);
        start = pos;

        return size;
    }

    public int getByte(int distance) {
        // Distance 0 is the newest byte. With an 8-byte buffer, pos 2 and distance 3, the offset
        // -2 wraps to 6.
        int offset = pos - distance - 1;

        if (distance >= pos)
            offset += buf.length;

        return buf[offset] & 0xFF;
    }

    public int getWritePos() {
        return pos;
    }

    public boolean hasPendingCopy() {
        return pendingLen > 0;
    }

    public boolean canWrite() {
        return pos < limit;
    }

    public void putByte(byte b) {
        buf[pos++] = b;

        if (full < pos)
            full = pos;
    }

    public void copyMatch(int distance, int length) throws CorruptedInputException {
        if (distance < 0 || distance >= full)
            throw new CorruptedInputException();

        int currentLen = Math.min(limit - pos, length);
        pendingLen = length - currentLen;
        pendingDist = distance;

        int offset = pos - distance - 1;
        if (distance >= pos)
            offset += buf.length;

        // Copies byte by byte, so a distance shorter than the length repeats recent bytes;
        // distance 0 with length 3 writes the last byte three times. The loop always copies at
        // least one byte, so it needs pos below limit.
        do {
            buf[pos++] = buf[offset++];
            if (offset == buf.length)
                offset = 0;

        } while (--currentLen > 0);

        if (full < pos)
            full = pos;
    }

    public void flushPending() throws CorruptedInputException {
        if (pendingLen > 0)
            copyMatch(pendingDist, pendingLen);
    }

    public void reset() {
        pos = 0;
        start = 0;
        full = 0;
        limit = 0;
        buf[buf.length - 1] = 0x00;
    }

    public void setLimit(int outMax) {
        // Comparing by subtraction cannot overflow even when outMax is near Integer.MAX_VALUE. The
        // effect is limit = min(pos + outMax, buffer length).
        if (buf.length - pos <= outMax)
            limit = buf.length;
        else
            limit = pos + outMax;
    }
}
