package unnamed;

import ctrip.android.bundle.framework.BundleException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bundle installed in its own directory: each install or update writes a new revision
 * (version.N/bundle.zip) and the newest revision is the bundle's archive; rollback drops the newest
 * revision. A revision counts as dex-optimized once its marker file exists.
 */
public class InstalledBundle implements BundleResource {
    private static final String REVISION_PREFIX = "version.";
    private static final String ARCHIVE_NAME = "bundle.zip";
    private static final String DEXOPT_MARKER = "bundle.dexopt";

    /**
     * archive is null only after purge.
     */
    private final String location;
    private final File bundleDir;
    private Archive archive;

    /**
     * Installs the bundle from the stream into bundleDir as a new revision.
     */
    public InstalledBundle(File bundleDir, String location, InputStream in) throws BundleException {
        this.bundleDir = bundleDir;
        this.location = location;
        loadFrom(in);
    }

    /**
     * Restores a bundle already installed in bundleDir, at its newest revision.
     */
    public InstalledBundle(File bundleDir, String location) throws BundleException {
        this.bundleDir = bundleDir;
        this.location = location;
        List<Integer> revisions = listRevisions();
        if (revisions.isEmpty()) {
            throw new BundleException("no installed revision of bundle " + location);
        }
        // The newest revision is the highest number, not the most recently written directory.
        this.archive = new Archive(revisionDir(revisions.get(revisions.size() - 1)));
    }

    @Override
    public String getLocation() {
        return location;
    }

    public Archive getArchive() {
        return archive;
    }

    @Override
    public synchronized void loadFrom(InputStream in) throws BundleException {
        if (in == null) {
            throw new BundleException("no input for bundle " + location);
        }
        List<Integer> revisions = listRevisions();
        // next is one past the highest revision: version.1 on the first install; with revisions 1
        // and 3, next is 4, and gaps are never reused.
        int next = revisions.isEmpty() ? 1 : revisions.get(revisions.size() - 1) + 1;
        File dir = revisionDir(next);
        // A leftover directory without bundle.zip is not listed as a revision, so it is reused
        // here and overwritten.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new BundleException("cannot create " + dir);
        }
        File target = new File(dir, ARCHIVE_NAME);
        // The caller's stream is closed here as well, on success and on failure.
        try (InputStream input = in; OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed write removes the half-written revision so listRevisions never picks it;
            // archive stays on the earlier revision.
            deleteRecursively(dir);
            throw new BundleException("cannot write bundle " + location, e);
        }
        // archive switches only after the whole file is written.
        archive = new Archive(dir);
    }

    public synchronized boolean isDexOpted() {
        return archive != null && new File(archive.getRevisionDir(), DEXOPT_MARKER).isFile();
    }

    /**
     * Optimizes the dex of the current revision and marks it.
     */
    public synchronized void optDexFile() throws IOException {
        if (archive == null) {
            throw new IOException("bundle " + location + " has no archive");
        }
        // The marker makes optimizing run once per revision; every new revision starts unmarked.
        if (isDexOpted()) {
            return;
        }
        DexOptimizer.optimize(archive.getArchiveFile().getAbsolutePath());
        // The marker is written only after optimize returns; if optimize throws, there is no
        // marker and the next call tries again.
        if (!new File(archive.getRevisionDir(), DEXOPT_MARKER).createNewFile()) {
            throw new IOException("cannot mark bundle " + location + " optimized");
        }
    }

    /**
     * Drops the newest revision and goes back to the one before; with a single revision there is
     * nothing to go back to and it stays.
     */
    public synchronized void rollback() throws BundleException {
        List<Integer> revisions = listRevisions();
        // With fewer than two revisions, nothing is deleted and the caller gets a BundleException.
        if (revisions.size() < 2) {
            throw new BundleException("bundle " + location + " has no earlier revision");
        }
        // For example, with revisions 1, 2 and 3, version.3 is deleted and archive moves to
        // version.2.
        deleteRecursively(revisionDir(revisions.get(revisions.size() - 1)));
        archive = new Archive(revisionDir(revisions.get(revisions.size() - 2)));
    }

    /**
     * Removes every revision of the bundle.
     */
    public synchronized void purge() {
        // Afterwards isDexOpted is false, optDexFile throws, and loadFrom starts again at
        // version.1, since mkdirs recreates the directory.
        deleteRecursively(bundleDir);
        archive = null;
    }

    private File revisionDir(int revision) {
        return new File(bundleDir, REVISION_PREFIX + revision);
    }

    private List<Integer> listRevisions() {
        List<Integer> revisions = new ArrayList<>();
        File[] files = bundleDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // Only directories that hold bundle.zip count; a suffix that is not a number is
                // skipped.
                if (file.isDirectory() && name.startsWith(REVISION_PREFIX)
                        && new File(file, ARCHIVE_NAME).isFile()) {
                    try {
                        revisions.add(Integer.parseInt(name.substring(REVISION_PREFIX.length())));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        // Sorted as numbers, so version.10 comes after version.9, not before it as in string
        // order.
        Collections.sort(revisions);
        return revisions;
    }

    /**
     * Children go first, because a directory that is not empty cannot be deleted.
     */
    static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * One revision of the bundle: its directory and its archive file.
     */
    public static class Archive {
        private final File revisionDir;

        Archive(File revisionDir) {
            this.revisionDir = revisionDir;
        }

        public File getRevisionDir() {
            return revisionDir;
        }

        public File getArchiveFile() {
            return new File(revisionDir, ARCHIVE_NAME);
        }
    }
}
