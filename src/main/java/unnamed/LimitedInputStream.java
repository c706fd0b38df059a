/*
 * Wraps a stream so that after mark(n) at most n more bytes can be read or skipped, until reset
 * lifts the cap. The limit field holds the remaining byte budget, with Integer.MIN_VALUE meaning
 * no cap. allowedCount clamps each request to that budget, and consumeCount subtracts what was
 * actually read or skipped.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(@NonNull InputStream in) {
        super(in);
    }

    public int available() throws IOException {
        return this.limit == Integer.MIN_VALUE ? super.available() : Math.min(this.limit, super.available());
    }

    public final long allowedCount(long desired) {
        // Returns -1 once the budget is used up; otherwise it clamps. For example, with limit 4, a
        // request for 10 gives 4, and after 4 bytes are read the next call returns -1, so reads
        // report end of stream.
        return this.limit == 0 ? -1L : (this.limit != Integer.MIN_VALUE && desired > (long)this.limit ? (long)this.limit : desired);
    }

    public final void consumeCount(long consumed) {
        // A -1 from end of stream is not subtracted, so the budget only drops by bytes actually
        // consumed.
        if (this.limit != Integer.MIN_VALUE && consumed != -1L) {
            this.limit = (int)((long)this.limit - consumed);
        }

    }

    public synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.limit = readlimit;
    }

    public int read() throws IOException {
        if (this.allowedCount(1L) == -1L) {
            return -1;
        } else {
            int read = super.read();
            this.consumeCount(1L);
            return read;
        }
    }

    public synchronized void reset() throws IOException {
        super.reset();
        // After rewinding, the cap is removed entirely rather than restored to the marked size.
        this.limit = Integer.MIN_VALUE;
    }

    public long skip(long byteCount) throws IOException {
        long allowedCount = this.allowedCount(byteCount);
        if (allowedCount == -1L) {
            return 0L;
        } else {
            long skipped = super.skip(allowedCount);
            this.consumeCount(skipped);
            return skipped;
        }
    }

    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int allowedCount = (int)this.allowedCount((long)byteCount);
        if (allowedCount == -1) {
            return -1;
        } else {
            int read = super.read(buffer, byteOffset, allowedCount);
            this.consumeCount((long)read);
            return read;
        }
    }
}
