/*
 * Keeps a size-bounded cache of files in one folder, with one subfolder per key and one file per
 * value, named from the file name and the value's index. Reads through get touch each value file's
 * modification time, and that time is the only record of recent use. An Editor writes values to
 * temporary files that commit renames over the real ones. trimToSize runs on open, on flush and
 * after every commit, and deletes the oldest files until the total is within maxSize. Every public
 * method that touches files locks the cache instance, and so does Editor.
 */
package ctrip.foundation.filestorage.lrucache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A size-bounded cache of files in one folder. An entry is named by a key and a file name and
 * holds valueCount values; each value is one file. Writes go to a temporary file and replace the
 * entry on commit. When the total size passes the limit, the entries used least recently go.
 */
public final class DiskLruCache implements Closeable {

    /**
     * Temporary files end with this suffix so that allFiles leaves them out of the size count and
     * out of eviction.
     */
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;
    /**
     * Gives each Editor its own temporary names, so two editors of one entry never write the same
     * file; it only grows, under the cache lock held by edit.
     */
    private long nextEditorId;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Trims right away, so files left from an earlier run already count against maxSize. For
     * example, 150 bytes left with maxSize 100 loses its oldest files at once.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.trimToSize();
        return cache;
    }

    /**
     * Keeps letters, digits, '-', '_' and '.' and turns every other char into '_', so "a/b"
     * becomes "a_b" and cannot leave the folder. "a/b" and "a_b" therefore share one folder, and a
     * null name becomes "null" through String.valueOf.
     */
    private static String safe(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(name).toCharArray()) {
            builder.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' ? c : '_');
        }
        return builder.toString();
    }

    private File entryDir(String key) {
        return new File(directory, safe(key));
    }

    /**
     * For example, key "a/b", file name "img.png" and index 1 map to directory/a_b/img.png.1.
     */
    private File valueFile(String key, String fileName, int index) {
        return new File(entryDir(key), safe(fileName) + "." + index);
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** The entry, or null when it is missing or incomplete. */
    public synchronized Snapshot get(String key, String fileName) throws IOException {
        checkNotClosed();
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        try {
            for (int i = 0; i < valueCount; i++) {
                File file = valueFile(key, fileName, i);
                // A missing value means an incomplete entry; the streams opened so far are closed
                // and the rest of the array is still null.
                if (!file.isFile()) {
                    closeAll(ins);
                    return null;
                }
                file.setLastModified(now);
                ins[i] = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            closeAll(ins);
            return null;
        }
        return new Snapshot(ins);
    }

    /** An editor of the entry; its values are written when it commits. */
    public synchronized Editor edit(String key, String fileName) {
        checkNotClosed();
        entryDir(key).mkdirs();
        return new Editor(key, fileName);
    }

    /**
     * Returns true when at least one value file was deleted. The key's folder is removed only when
     * it is empty, so entries of the same key under other file names survive.
     */
    public synchronized boolean remove(String key, String fileName) {
        checkNotClosed();
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, fileName, i);
            if (file.exists()) {
                removed |= file.delete();
            }
        }
        File dir = entryDir(key);
        String[] left = dir.list();
        if (left != null && left.length == 0) {
            dir.delete();
        }
        return removed;
    }

    /** The bytes the entries take. */
    public synchronized long size() {
        long total = 0;
        for (File file : allFiles()) {
            total += file.length();
        }
        return total;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized void flush() {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Closes the cache and deletes everything in it. */
    public synchronized void delete() {
        close();
        deleteRecursively(directory);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Looks only one level down: files directly in the cache folder, deeper folders and temporary
     * files are left out of both size and eviction.
     */
    private List<File> allFiles() {
        List<File> files = new ArrayList<>();
        File[] dirs = directory.listFiles();
        if (dirs == null) {
            return files;
        }
        for (File dir : dirs) {
            File[] children = dir.isDirectory() ? dir.listFiles() : null;
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isFile() && !child.getName().endsWith(TMP_SUFFIX)) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /**
     * Evicts single files, not whole entries, oldest modification time first. With maxSize 100 and
     * files of 40 (oldest), 30 and 50 bytes, the total is 120; deleting the 40-byte file leaves 80
     * and stops. A file that cannot be deleted is not subtracted, and the loop goes on to the next
     * one. An entry that loses one value is later reported missing by get.
     */
    private void trimToSize() {
        List<File> files = allFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxSize) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    /**
     * Children go first because File.delete does not remove a folder that still has content.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static void closeAll(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // closing a read stream
                }
            }
        }
    }

    /** The values of an entry as streams; close it when done. */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        /**
         * Takes ownership of the streams that get opened; close must be called to release them.
         */
        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * index runs from 0 to valueCount-1; any other index throws
         * ArrayIndexOutOfBoundsException.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            closeAll(ins);
        }
    }

    /** Writes the values of an entry. */
    public final class Editor {
        private final String key;
        private final String fileName;
        private final long id;
        private boolean done;

        private Editor(String key, String fileName) {
            this.key = key;
            this.fileName = fileName;
            this.id = nextEditorId++;
        }

        private File tmpFile(int index) {
            // For example, file name "img.png", index 0 and editor id 3 give img.png.0.3.tmp in
            // the key's folder.
            return new File(entryDir(key), safe(fileName) + "." + index + "." + id + TMP_SUFFIX);
        }

        /**
         * Each call opens the temporary file anew and truncates it. The caller must close the
         * stream before commit renames the file.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            if (index < 0 || index >= valueCount) {
                throw new IllegalArgumentException("index " + index);
            }
            return new FileOutputStream(tmpFile(index));
        }

        /** Replaces the entry with the written values; values not written keep their old content. */
        public void commit() throws IOException {
            // Holding the cache lock keeps get and trimToSize from running between the delete and
            // the rename. An editor that was aborted or has already committed throws here.
            synchronized (DiskLruCache.this) {
                if (done) {
                    throw new IllegalStateException("editor already finished");
                }
                done = true;
                for (int i = 0; i < valueCount; i++) {
                    File tmp = tmpFile(i);
                    // Only the values that were written are replaced; the others keep their old
                    // files.
                    if (!tmp.exists()) {
                        continue;
                    }
                    File target = valueFile(key, fileName, i);
                    if (target.exists() && !target.delete()) {
                        throw new IOException("cannot replace " + target);
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                }
                trimToSize();
            }
        }

        /**
         * Marks the editor done, so a later commit throws, and deletes whichever temporary files
         * exist; calling it again does nothing harmful.
         */
        public void abort() {
            synchronized (DiskLruCache.this) {
                done = true;
                for (int i = 0; i < valueCount; i++) {
                    tmpFile(i).delete();
                }
            }
        }
    }
}
