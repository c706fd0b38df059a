/*
 * Relays between the caller and the camera app. onCreate picks a target file path in a "camera"
 * folder, shares it through the app's FileProvider and starts ACTION_IMAGE_CAPTURE.
 * onActivityResult turns the camera's answer into this activity's result and finishes. The path is
 * kept in the saved state because the activity can be destroyed while the camera is open and must
 * still know where the photo went.
 */
package ctrip.android.basebusiness.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import ctrip.foundation.util.LogUtil;

/**
 * Takes one photo for the album pages: it hands the capture to the device's camera app, saving to
 * a file of the app, and answers RESULT_OK with the file's path under "image-path" (the caller's
 * "portrait_url" mask picture is not drawn over the system camera). Any failure or cancel answers
 * RESULT_CANCELED.
 */
public class CtripCameraActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "image-path";

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "photo_path";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has already launched the camera, so it only takes back the path and
        // waits for onActivityResult rather than starting a second capture.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        try {
            // Falls back to internal storage when there is no external files directory. If the
            // provider's paths don't cover this folder, getUriForFile throws and the catch
            // cancels.
            File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The current millisecond names the file, so captures in different milliseconds get
            // different files.
            File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            photoPath = photo.getAbsolutePath();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grant flags let the camera app write to, and read, a content URI it does not
            // own.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (Exception e) {
            LogUtil.e("CtripCameraActivity", "start camera failed", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, and the activity stays open.
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // File.length() is 0 for a missing file, so a camera that answers OK without writing
        // anything still gives RESULT_CANCELED.
        if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0) {
            Intent result = new Intent();
            result.putExtra(EXTRA_IMAGE_PATH, photoPath);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
