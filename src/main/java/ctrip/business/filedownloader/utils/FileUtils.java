package ctrip.business.filedownloader.utils;

import ctrip.business.filedownloader.LocalFileException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers. Failures are reported as LocalFileException.
 */
public final class FileUtils {


    private FileUtils() { }

    /**
     * A null argument is ignored. IOException is printed and not rethrown.
     */
    public static void close(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * create a file that its length equals the given value
     *
     * @param file file to create
     * @param fixedLength file's length after create
     * @throws LocalFileException if create file failed on some reason
     * */
    public static void createFixedLengthFile(File file, long fixedLength) throws LocalFileException {
        // fixedLength must be at least 1, because a seek to fixedLength - 1 follows.
        Precondition.checkArgument(fixedLength > 0);
        Precondition.checkNotNull(file);

        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            boolean mkfileSuccess = parentFile.mkdirs();
            if (!mkfileSuccess)
                throw new LocalFileException(6,
                        "dir not exists and mkdirs failed");
        }

        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "rw");
            // For fixedLength 1024, this seeks to offset 1023. Writing one byte there makes a
            // shorter file exactly 1024 bytes long.
            f.seek(fixedLength - 1);

            byte[] control = {0};
            f.write(control, 0, 1); // write a byte to file, make its length reaches fixedLength

            // A file that was already longer keeps its extra bytes after the write. Truncating
            // brings it back to exactly fixedLength.
            if (file.length() > fixedLength) {
                f.getChannel().truncate(fixedLength); // truncate the length if it is too long
            }

        } catch (IOException e) {
            throw new LocalFileException(2,
                    String.format("create temp file error:%s", e.getMessage()));
        } finally {
            close(f); // close file
        }
    }

}
