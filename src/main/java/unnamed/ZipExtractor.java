/*
 * Streams the archive entry by entry through one ZipInputStream. It checks each entry's path
 * before it creates directories or writes a file, and it reuses one buffer for every copy.
 * Existing files are overwritten, and files written before a failure are left in place.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive file into a directory. Any failure (unreadable archive, an entry that
 * would land outside the directory, a write error) is thrown.
 */
public class ZipExtractor {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final File zipFile;

    public ZipExtractor(String zipFilePath) {
        this.zipFile = new File(zipFilePath);
    }

    public void extractTo(String destinationPath) throws IOException {
        if (!zipFile.isFile()) {
            throw new IOException("zip file not found: " + zipFile);
        }
        File destination = new File(destinationPath);
        // Accepts an existing directory. If the path is an existing file or cannot be created,
        // mkdirs fails and extraction stops before the archive is opened.
        if (!destination.isDirectory() && !destination.mkdirs()) {
            throw new IOException("Failed to create directory " + destination);
        }
        // The trailing separator makes the prefix test exact: with destination /out, an entry
        // resolving to /out2/a fails it, and so does one named "../a".
        String destinationCanonical = destination.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destination, entry.getName());
                if (!target.getCanonicalPath().startsWith(destinationCanonical)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Failed to create directory " + target);
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Failed to create directory " + parent);
                }
                copy(in, target, buffer);
                in.closeEntry();
            }
        }
    }

    private static void copy(InputStream in, File target, byte[] buffer) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target), BUFFER_SIZE)) {
            int read;
            // Reading from the ZipInputStream returns -1 at the end of the current entry, not of
            // the archive, so each call copies exactly one entry.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
