// Stand-in for com.hzy.lib7z.Z7Extractor (AndroidP7zip, native 7z extractor; no registry serves it): hands on to commons-compress.
package com.hzy.lib7z;

import android.content.res.AssetManager;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extracts a 7z archive into a folder; 0 on success, else a non-zero code (also passed to the callback).
 */
public class Z7Extractor {
    public static final int RESULT_ERROR = 1;

    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        try (SevenZFile archive = new SevenZFile(new File(filePath))) {
            return extract(archive, outPath, callback);
        } catch (IOException e) {
            return fail(callback, e);
        }
    }

    public static int extractAsset(AssetManager assetManager, String fileName, String outPath, IExtractCallback callback) {
        try (InputStream in = assetManager.open(fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            try (SevenZFile archive = new SevenZFile(new SeekableInMemoryByteChannel(bytes.toByteArray()))) {
                return extract(archive, outPath, callback);
            }
        } catch (IOException e) {
            return fail(callback, e);
        }
    }

    private static int extract(SevenZFile archive, String outPath, IExtractCallback callback) throws IOException {
        SevenZArchiveEntry entry;
        while ((entry = archive.getNextEntry()) != null) {
            File target = new File(outPath, entry.getName());
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = archive.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return 0;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static int fail(IExtractCallback callback, IOException e) {
        if (callback != null) {
            callback.onError(RESULT_ERROR, e.getMessage());
        }
        return RESULT_ERROR;
    }
}
