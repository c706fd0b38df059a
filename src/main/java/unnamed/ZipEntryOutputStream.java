package unnamed;

import java.io.OutputStream;

/**
 * A zip output stream that takes each entry as a file with its zip parameters
 * (putNextEntry(File, ZipParameters), write, closeEntry, finish): zip4j 1.3's ZipOutputStream.
 */
public class ZipEntryOutputStream extends net.lingala.zip4j.io.ZipOutputStream {
    /**
     * Only hands the stream to the zip4j superclass and adds no behaviour.
     */
    public ZipEntryOutputStream(OutputStream outputStream) {
        super(outputStream);
    }
}
