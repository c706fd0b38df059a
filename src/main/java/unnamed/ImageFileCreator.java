/*
 * Creates a new empty .jpg in the app's external pictures folder, or in its internal files folder
 * when that is unavailable. Throws IOException when there is no context or the folder cannot be
 * made.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ctrip.foundation.FoundationContextHolder;

/** Makes the empty file a camera photo taken for an H5 page is written to (the app's pictures folder). */
public class ImageFileCreator {

    public static File createImageFile() throws IOException {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            throw new IOException("no application context");
        }
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("cannot create " + storageDir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The name has second resolution; createTempFile adds its own unique part, so two calls in
        // one second still get distinct files.
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}
