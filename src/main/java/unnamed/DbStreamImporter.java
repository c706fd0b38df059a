package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes a database delivered as a stream (an asset) to the app's database file of that name. */
public final class DbStreamImporter {
    private DbStreamImporter() {
    }

    /** Copies input into the database file dbName, replacing it, and closes input. */
    public static void importDbStream(Context context, InputStream input, String dbName) throws IOException {
        File target = context.getDatabasePath(dbName);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create database folder " + dir);
        }
        // The stream is written to a side file first, so a copy that fails part way leaves the
        // existing database untouched.
        File temp = new File(target.getPath() + ".importing");
        // input is a try resource, so it is closed even when reading or writing fails.
        try (InputStream in = input; OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // renameTo does not overwrite an existing file on every file system, so the old database
        // is deleted first. Between the delete and the rename, no database file exists.
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("cannot replace database " + target);
        }
        // On failure the side file is removed and the database is left missing.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot move database into place " + target);
        }
    }

    /** Same as importDbStream. */
    public static void importFromStream(Context context, InputStream input, String dbName) throws IOException {
        importDbStream(context, input, dbName);
    }
}
