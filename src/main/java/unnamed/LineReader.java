package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads LF- or CR/LF-terminated lines from a buffered byte stream. Only
 * CharsetConstants.SUPPORTED_CHARSET is accepted, and reads and close both lock on the stream.
 */
public class LineReader implements Closeable {

    public final InputStream in;

    public final Charset charset;

    public byte[] buf;

    public int pos;

    public int end;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if ((in == null) || (charset == null)) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!(charset.equals(CharsetConstants.SUPPORTED_CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    @Override public void close() throws IOException {
        synchronized (in) {
            // A null buf marks the reader closed, so a second close is a no-op.
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    public boolean isEndOfStream() {
        // end is -1 only while an unterminated line is being read, so this is true once the stream
        // ended mid-line.
        return end == -1;
    }


    public final void fill() throws IOException {
        int result = in.read(buf, 0, buf.length);
        // End of stream throws instead of returning, so readLine never returns null.
        if (result == -1) throw new EOFException();
        pos = 0;
        end = result;
    }


    public String readLine() throws IOException {
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (pos >= end) {
                fill();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // Drops one CR directly before the LF. For an empty line, where the LF is at
                    // pos, there is nothing to strip.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override public String toString() {
                    // Strips a trailing CR, including one that sat at the end of the previous
                    // buffer.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fill throws EOFException or IOException.
                end = -1;
                // If the stream ends here, the partial line in out is dropped and EOFException
                // propagates.
                fill();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
