/*
 * Keeps one video's bytes in a single RandomAccessFile that only grows at its end. If the final
 * file already exists, the constructor opens it read-only; otherwise it opens the temp file
 * read-write. append writes at the current length, read seeks to any offset, and complete swaps
 * the temp file for the final one. Every method that touches dataFile is synchronized, so a writer
 * thread and reader threads can share one instance. isCompleted is judged from the current file
 * name alone.
 */
package ctrip.base.ui.videoplayer.cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.CacheFileUtil;

/**
 * The cache of one video on disk: bytes are appended to "name.download", which is renamed to
 * "name" once the whole video is there.
 */
public class FileCache {

    public static final String TEMP_POSTFIX = ".download";

    public File file;
    public RandomAccessFile dataFile;

    public FileCache(File file) throws ProxyCacheException {
        try {
            File directory = file.getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Directory " + directory.getAbsolutePath() + " can't be created");
            }
            boolean completed = file.exists();
            // An existing final file is used as it is. For a missing "abc.mp4" the cache becomes
            // "abc.mp4.download" in the same directory, and any bytes that file already holds are
            // continued.
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + TEMP_POSTFIX);
            // Mode "r" makes appending to a completed file fail, and "rw" creates the temp file
            // when it is absent.
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as disc cache", e);
        }
    }

    public synchronized long available() throws ProxyCacheException {
        try {
            // Writes only ever go to the end, so the file length is the count of cached bytes.
            return dataFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + file, e);
        }
    }

    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            dataFile.seek(offset);
            // May return fewer than length bytes, or -1 when offset is at or past the end of what
            // is cached so far.
            return dataFile.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + length + " bytes at " + offset + " from " + file, e);
        }
    }

    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        try {
            if (isCompleted()) {
                throw new ProxyCacheException("Error append cache: cache file " + file + " is completed!");
            }
            // Seeking to the length first keeps appends contiguous even after read has moved the
            // shared file pointer.
            dataFile.seek(available());
            dataFile.write(data, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes to " + dataFile, e);
        }
    }

    public synchronized void close() throws ProxyCacheException {
        try {
            dataFile.close();
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + file, e);
        }
    }

    /**
     * Renames the temp file to its final name and reopens it read-only.
     */
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        // The handle is closed before the rename; if renameTo fails, the exception is thrown with
        // the handle still closed.
        close();
        // Strips the temp suffix, so "abc.mp4.download" becomes "abc.mp4".
        String fileName = file.getName().substring(0, file.getName().length() - TEMP_POSTFIX.length());
        File completedFile = new File(file.getParentFile(), fileName);
        if (!file.renameTo(completedFile)) {
            throw new ProxyCacheException("Error renaming file " + file + " to " + completedFile + " for completion!");
        }
        file = completedFile;
        try {
            dataFile = new RandomAccessFile(file, "r");
            CacheFileUtil.touch(file);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + file + " as disc cache", e);
        }
    }

    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }

    public File getFile() {
        return file;
    }
}
