package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes the source through, but inserts the fixed header and then one orientation byte after its
 * first two bytes. position counts bytes handed out, not source bytes.
 */
public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] exifHeader = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
    public static final int exifHeaderLength = exifHeader.length;
    /**
     * Output index of the orientation byte. The header fills indices 2 to length+1; with the
     * 29-byte header, orientation sits at index 31.
     */
    public static final int exifSegmentEnd = (exifHeaderLength + 2);
    public final byte orientation;
    public int position;

    public ExifOrientationStream(InputStream inputStream, int i) {
        super(inputStream);
        // Accepts only -1 to 8 and stores the value as a byte.
        if (i < -1 || i > 8) {
            StringBuilder sb = new StringBuilder();
            sb.append("Cannot add invalid orientation: ");
            sb.append(i);
            throw new IllegalArgumentException(sb.toString());
        } else {
            this.orientation = (byte) i;
        }
    }

    /**
     * Replaying bytes would desynchronise position from the output, so mark and reset are refused.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() throws IOException {
        int i = this.position;
        // Indices 0–1 and everything after the orientation byte come from the source. The range
        // between is served from the header, or the orientation byte, without reading the source.
        int read = (i < 2 || i > exifSegmentEnd) ? super.read() : i == exifSegmentEnd ? this.orientation : exifHeader[i - 2] & 255;
        if (read != -1) {
            this.position++;
        }
        return read;
    }

    @Override
    public int read(@NonNull byte[] bArr, int i, int i2) throws IOException {
        int i3;
        int i4 = this.position;
        if (i4 > exifSegmentEnd) {
            i3 = super.read(bArr, i, i2);
        } else if (i4 == exifSegmentEnd) {
            bArr[i] = this.orientation;
            i3 = 1;
        } else if (i4 < 2) {
            // Reads at most up to index 2, so the insertion starts exactly after the source's
            // first two bytes.
            i3 = super.read(bArr, i, 2 - i4);
        } else {
            // Header copies stop at the orientation index, even when the buffer could hold more.
            i3 = Math.min(exifSegmentEnd - i4, i2);
            System.arraycopy(exifHeader, this.position - 2, bArr, i, i3);
        }
        if (i3 > 0) {
            this.position += i3;
        }
        return i3;
    }

    @Override
    public long skip(long j) throws IOException {
        long skip = super.skip(j);
        if (skip > 0) {
            this.position = (int) (((long) this.position) + skip);
        }
        return skip;
    }

    @Override
    public void mark(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }
}
