/*
 * Forwards every write to the wrapped stream and keeps a running total of the bytes written,
 * readable through getCount.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

    public long count = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    public long getCount() {
        return count;
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        // The count is added only after the write returns, so a write that throws is not counted.
        count += length;
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        count += 1;
    }
}
