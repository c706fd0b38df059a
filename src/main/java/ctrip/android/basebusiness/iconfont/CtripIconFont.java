/*
 * Turns raw font resources into Typefaces through one process-wide instance. parseIconFont copies
 * the resource into a cache file named after its id and loads the typeface from that file. It
 * keeps the result in memory per id, so later calls return the same object. The cache file is
 * recopied when it is missing, empty or older than the installed APK.
 */
package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads icon fonts kept in res/raw as typefaces, once per resource id. A font is copied to the
 * cache folder first, since Typeface reads fonts from files or assets only.
 */
public class CtripIconFont {

    /**
     * Volatile so the double-checked lock in instance() never exposes a half-built object to
     * another thread.
     */
    private static volatile CtripIconFont instance;

    /**
     * In-memory cache keyed by raw resource id; entries are never removed, and failures are not
     * stored.
     */
    private final SparseArray<Typeface> typefaces = new SparseArray<>();

    public static CtripIconFont instance() {
        if (instance == null) {
            synchronized (CtripIconFont.class) {
                if (instance == null) {
                    instance = new CtripIconFont();
                }
            }
        }
        return instance;
    }

    /**
     * The typeface of the raw font resource, or null when the id is 0 or the font can't be read.
     */
    public synchronized Typeface parseIconFont(Context context, int rawResId) {
        if (context == null || rawResId == 0) {
            return null;
        }
        Typeface cached = typefaces.get(rawResId);
        if (cached != null) {
            return cached;
        }
        File file = new File(context.getCacheDir(), "iconfont_" + rawResId + ".ttf");
        InputStream in = null;
        OutputStream out = null;
        try {
            // Comparing with the APK file's time makes an app update replace a font copied from
            // the older build.
            if (!file.exists() || file.length() == 0
                    || file.lastModified() < new File(context.getApplicationInfo().sourceDir).lastModified()) {
                in = context.getResources().openRawResource(rawResId);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.flush();
            }
            Typeface typeface = Typeface.createFromFile(file);
            typefaces.put(rawResId, typeface);
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // be closed.
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
