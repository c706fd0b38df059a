/*
 * Adapts a plain OutputStream to the XZ FinishableOutputStream type by forwarding writes, flush
 * and close to the wrapped stream; finish is not overridden and keeps the inherited behaviour.
 */
package unnamed;

import org.tukaani.xz.FinishableOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamWrapper extends FinishableOutputStream {
    public OutputStream out;

    public OutputStreamWrapper(OutputStream out) {
        this.out = out;
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        this.out.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Forwarding the array overloads directly hands whole buffers to the wrapped stream
        // instead of writing byte by byte.
        this.out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
    }
}
