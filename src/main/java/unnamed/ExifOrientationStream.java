/*
 * Presents an input stream with a fixed block spliced in after its first two bytes: the 29 bytes
 * of exifHeader, then one orientation byte, after which the source continues unchanged. position
 * counts the bytes handed out so far, and each read picks its source from it: below 2 the wrapped
 * stream, 2 to 30 the header, 31 the orientation, and beyond that the wrapped stream again. The
 * wrapped stream is not advanced while the inserted bytes are returned.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] exifHeader = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
    public static final int exifHeaderLength = exifHeader.length;
    public static final int exifSegmentEnd = (exifHeaderLength + 2);
    public final byte orientation;
    public int position;

    public ExifOrientationStream(InputStream inputStream, int orientation) {
        super(inputStream);
        // Accepts -1 through 8; any other value throws before the stream can be used.
        if (orientation < -1 || orientation > 8) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot add invalid orientation: ");
            sb.append(orientation);
            throw new IllegalArgumentException(sb.toString());
        } else {
            this.orientation = (byte) orientation;
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        int pos = this.position;
        // Masking with 255 returns header bytes as 0 to 255, so a byte of -2 reads as 254 and is
        // not mistaken for end of stream.
        int read = (pos < 2 || pos > exifSegmentEnd) ? super.read() : pos == exifSegmentEnd ? this.orientation : exifHeader[pos - 2] & 255;
        if (read != -1) {
            this.position++;
        }
        return read;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        int count;
        int pos = this.position;
        if (pos > exifSegmentEnd) {
            count = super.read(buffer, offset, length);
        } else if (pos == exifSegmentEnd) {
            buffer[offset] = this.orientation;
            count = 1;
        } else if (pos < 2) {
            // Limits the read to 2 - pos bytes so it stops exactly where the insert begins; at pos
            // 0 that is at most 2 bytes.
            count = super.read(buffer, offset, 2 - pos);
        } else {
            // Copies only up to the orientation slot: at pos 2 with length 100 this gives 29
            // bytes, and the next call returns the orientation byte alone.
            count = Math.min(exifSegmentEnd - pos, length);
            System.arraycopy(exifHeader, this.position - 2, buffer, offset, count);
        }
        if (count > 0) {
            this.position += count;
        }
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        long skip = super.skip(n);
        if (skip > 0) {
            // Advances position by the number of bytes the wrapped stream actually skipped.
            this.position = (int) (this.position + skip);
        }
        return skip;
    }

    @Override
    public void mark(int readLimit) {
        // position cannot be rewound, so marking is refused, consistent with markSupported
        // returning false.
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }
}
