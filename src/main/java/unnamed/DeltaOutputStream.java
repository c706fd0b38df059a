/*
 * Runs every written byte through a transformer built from the options' distance and passes the
 * result to a wrapped FinishableOutputStream in chunks of at most 4096 bytes. Any IOException from
 * the wrapped stream is kept in pendingException and rethrown by every later write, flush, finish
 * and close, so a single failure keeps being reported. finish completes the wrapped stream but
 * leaves it open, while close closes it and drops the reference.
 */
package unnamed;

import org.tukaani.xz.FinishableOutputStream;

import java.io.IOException;

import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.XZIOException;

/**
 * Delta filter for compression
 */
public class DeltaOutputStream extends FinishableOutputStream {
    public final ArcFourDecryptor deltaEncoder;
    public FinishableOutputStream out;
    /**
     * Scratch space for transformed bytes, and its length sets the chunk size used in write.
     */
    public final byte[] buffer = new byte[4096];
    public boolean finished = false;
    public IOException pendingException = null;

    /**
     * Reused so that write(int) does not allocate a new array for each byte.
     */
    public final byte[] singleByte = new byte[1];

    public DeltaOutputStream(FinishableOutputStream out, DeltaOptions options) {
        this.out = out;
        deltaEncoder = new ArcFourDecryptor(options.getDistance());
    }

    public static int getFilterId() {
        return 5;
    }

    @Override
    public void finish() throws IOException {
        if (!finished) {
            if (pendingException != null)
                throw pendingException;

            try {
                out.finish();
            } catch (IOException e) {
                pendingException = e;
                throw e;
            }

            finished = true;
        }
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // Only the first failure is kept, so an earlier error is rethrown in preference to
                // the one raised by close.
                if (pendingException == null)
                    pendingException = e;
            }

            out = null;
        }

        if (pendingException != null)
            throw pendingException;
    }

    @Override
    public void flush() throws IOException {
        if (pendingException != null)
            throw pendingException;

        if (finished)
            throw new XZIOException("Stream finished or closed");

        try {
            out.flush();
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    @Override
    public void write(int b) throws IOException {
        singleByte[0] = (byte) b;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // The off + len < 0 test catches int overflow when both values are large and positive.
        if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length)
            throw new IndexOutOfBoundsException();

        if (pendingException != null)
            throw pendingException;

        if (finished)
            throw new XZIOException("Stream finished");

        try {
            // For len 10000 this writes two full 4096-byte chunks and then the last 1808 bytes
            // below, while a len of exactly 4096 skips the loop.
            while (len > buffer.length) {
                deltaEncoder.decrypt(buf, off, buffer.length, buffer);
                out.write(buffer);
                off += buffer.length;
                len -= buffer.length;
            }

            deltaEncoder.decrypt(buf, off, len, buffer);
            out.write(buffer, 0, len);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }
}
