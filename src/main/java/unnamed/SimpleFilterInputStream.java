/*
 * Wraps an InputStream and passes the bytes read from it through a BytePatcher before handing them
 * out. Data moves through one 4096-byte buffer: raw bytes are appended after the pending region,
 * and the filter reports how many bytes at the front of that region it has processed. Those bytes
 * become available to read, while the rest wait for more input. Once the source ends, pending
 * bytes are released as they are. The first IOException is kept and rethrown by every later read
 * or available call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.XZIOException;

public class SimpleFilterInputStream extends InputStream {
    private static final boolean assertionsOff;

    public InputStream input;
    public final BytePatcher filter;
    public final byte[] buffer = new byte[4096];
    /**
     * Buffer layout: bufferAvailable filtered bytes start at bufferPos, followed directly by
     * bufferPending bytes the filter hasn't processed yet.
     */
    public int bufferPos = 0;
    public int bufferAvailable = 0;
    public int bufferPending = 0;
    public boolean endReached = false;
    public IOException ioException = null;

    public final byte[] singleByte = new byte[1];
    public static Class classRef;

    public static int getMemoryUsage() {
        return 5;
    }

    public SimpleFilterInputStream(InputStream in, BytePatcher filter) {
        if (in == null) {
            throw new NullPointerException();
        }
        if (!assertionsOff && filter == null) {
            throw new AssertionError();
        }
        this.input = in;
        this.filter = filter;
    }

    public int available() throws IOException {
        if (this.input == null) {
            throw new XZIOException("Stream closed");
        } else if (this.ioException != null) {
            throw this.ioException;
        } else {
            return this.bufferAvailable;
        }
    }

    /**
     * input is set to null even if close throws, which marks the stream closed for later calls; a
     * second close does nothing.
     */
    public void close() throws IOException {
        if (this.input != null) {
            try {
                this.input.close();
            } finally {
                this.input = null;
            }
        }

    }

    public static Class loadClass(String name) {
        ClassNotFoundException cnfe;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            cnfe = e;
        }

        throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(cnfe);
    }

    public int read() throws IOException {
        // Masking with 255 returns the byte as a value from 0 to 255, which keeps -1 free to mean
        // end of stream.
        return this.read(this.singleByte, 0, 1) == -1 ? -1 : this.singleByte[0] & 255;
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        // The off + len >= 0 test catches int overflow of the sum.
        if (off >= 0 && len >= 0 && off + len >= 0 && off + len <= buf.length) {
            if (len == 0) {
                return 0;
            } else if (this.input == null) {
                throw new XZIOException("Stream closed");
            } else if (this.ioException != null) {
                throw this.ioException;
            } else {
                try {
                    int size = 0;

                    while (true) {
                        int copySize = Math.min(this.bufferAvailable, len);
                        System.arraycopy(this.buffer, this.bufferPos, buf, off, copySize);
                        this.bufferPos += copySize;
                        this.bufferAvailable -= copySize;
                        off += copySize;
                        len -= copySize;
                        size += copySize;
                        // When the used region reaches the buffer end, it is moved to the front.
                        // For example, with bufferPos 4000, nothing available and 96 pending, the
                        // 96 bytes move to index 0, leaving 4000 free bytes for the next input
                        // read.
                        if (this.bufferPos + this.bufferAvailable + this.bufferPending == 4096) {
                            System.arraycopy(this.buffer, this.bufferPos, this.buffer, 0, this.bufferAvailable + this.bufferPending);
                            this.bufferPos = 0;
                        }

                        if (len == 0 || this.endReached) {
                            // -1 is returned only when nothing was copied in this call.
                            return size <= 0 ? -1 : size;
                        }

                        if (!assertionsOff && this.bufferAvailable != 0) {
                            throw new AssertionError();
                        }

                        int inSize = this.input.read(this.buffer, this.bufferPos + this.bufferAvailable + this.bufferPending, 4096 - (this.bufferPos + this.bufferAvailable + this.bufferPending));
                        if (inSize == -1) {
                            this.endReached = true;
                            this.bufferAvailable = this.bufferPending;
                            this.bufferPending = 0;
                        } else {
                            this.bufferPending += inSize;
                            // The filter returns how many bytes from bufferPos it has processed;
                            // the rest stay pending until more input arrives.
                            int filtered = this.filter.patch(this.buffer, this.bufferPos, this.bufferPending);

                            this.bufferAvailable = filtered;
                            if (!assertionsOff && this.bufferAvailable > this.bufferPending) {
                                throw new AssertionError();
                            }

                            this.bufferPending -= this.bufferAvailable;
                        }
                    }
                } catch (IOException e) {
                    this.ioException = e;
                    throw e;
                }
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    static {
        if (classRef == null) {
            classRef = loadClass("org.tukaani.xz.SimpleInputStream");
        }
        assertionsOff = true;
    }
}
