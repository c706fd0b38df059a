package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.XZIOException;

/**
 * Reads raw bytes from input and runs them through xz0 in place. Each call returns exactly as many
 * bytes as were read from input.
 */
public class XzInputStreamWrapper extends InputStream {
  public final org.tukaani.xz.delta.DeltaDecoder decoder;

  /**
   * Underlying input stream from which data is read.
   */
  public InputStream input;

  /**
   * If the previous call to read() or read(byte[], int, int) threw
   * an exception, it is saved here. If this is non-null, then a call
   * to read(), read(byte[], int, int) or available() will immediately throw it.
   */
  public IOException pendingException = null;

  /**
   * Temporary buffer to hold a single byte from the input stream
   * when {@link #read()} method is used.
   */
  public final byte[] singleByte = new byte[1];

  /**
   * A null stream fails here rather than on the first read. dictSize is passed through to xz0.
   */
  public XzInputStreamWrapper(InputStream pInputStream, int dictSize) {
    if (pInputStream == null) {
      throw new NullPointerException();
    }
    input = pInputStream;
    decoder = new org.tukaani.xz.delta.DeltaDecoder(dictSize);
  }

  /**
   * Reads the next byte from this input stream.
   *
   * @return the next byte, or <code>-1</code>
   * to indicate the end of the stream
   *
   * @throws XZIOException if the stream has been closed
   * @throws IOException may be thrown by the underlying input stream
   */
  @Override
  public int read() throws IOException {
    // Masking turns a stored byte 0xFF into 255, so only a real end of stream returns -1.
    return read(singleByte, 0, 1) == -1 ? -1 : singleByte[0] & 0xFF;
  }

  /**
   * Reads into an array of bytes from the underlying stream and passes
   * the bytes read through the decoder in place.
   * <p>
   * If <code>len</code> is zero, no bytes are read and <code>0</code>
   * is returned.
   *
   * @param buf target buffer
   * @param off start offset in <code>buf</code>
   * @param len maximum number of bytes to read
   *
   * @return number of bytes read, or <code>-1</code> to indicate
   *         the end of the stream
   *
   * @throws XZIOException     if the stream has been closed
   * @throws IOException       may be thrown by the underlying input
   *                           stream
   */
  @Override
  public int read(byte[] buf, int off, int len) throws IOException {
    // Checked before the closed and pending checks, so len 0 returns 0 even on a closed stream.
    if (len == 0) {
      return 0;
    }

    if (input == null) {
      throw new XZIOException("Stream closed");
    }

    // A read failure is sticky: every later read and available() rethrows the same exception
    // without touching input again.
    if (pendingException != null) {
      throw pendingException;
    }

    int size;
    try {
      size = input.read(buf, off, len);
    } catch (IOException e) {
      pendingException = e;
      throw e;
    }
    // End of stream returns before the decoder, which never sees a -1 length.
    if (size == -1) {
      return -1;
    }

    // Only the size bytes actually read are decoded, which may be fewer than len.
    decoder.decode(buf, off, size);
    return size;
  }

  /**
   * Returns the number of bytes that the underlying input stream
   * reports as readable without blocking.
   *
   * @return the number of bytes that can be read
   *         without blocking
   *
   * @throws XZIOException if the stream has been closed
   *
   * @throws IOException   if the underlying input stream
   *                       throws an exception
   */
  @Override
  public int available() throws IOException {
    if (input == null) {
      throw new XZIOException("Stream closed");
    }

    if (pendingException != null) {
      throw pendingException;
    }

    // Valid as a decoded count because decoding keeps the length of every block.
    return input.available();
  }

  /**
   * Closes the stream and calls <code>in.close()</code>.
   * If the stream was already closed, this does nothing.
   *
   * @throws IOException if thrown by <code>in.close()</code>
   */
  @Override
  public void close() throws IOException {
    // input is nulled in finally even when close() throws, so a second close is a no-op and reads
    // report "Stream closed". pendingException is not cleared.
    if (input != null) {
      try {
        input.close();
      } finally {
        input = null;
      }
    }
  }
}
