/*
 * Declares one read into a byte buffer at an offset that may throw ZipException.
 */
package unnamed;

import net.lingala.zip4j.exception.ZipException;

public interface ZipByteReader {
    int readBytes(byte[] buffer, int offset, int length) throws ZipException;
}
