/*
 * Requests read-external-storage permission for the stored activity when run, handing the outcome
 * to a callback built from this object.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

public class StoragePermissionRunnable implements Runnable {

    public final H5ChromeClient hostClient;
    public final Activity activity;
    public final WebChromeClient.FileChooserParams params;

    public StoragePermissionRunnable(H5ChromeClient h5ChromeClient, Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        this.hostClient = h5ChromeClient;
        this.activity = activity;
        this.params = fileChooserParams;
    }

    @Override
    public void run() {
        // Passing this gives the callback the host client and file chooser params to use once the
        // permission result arrives.
        CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, true, new StoragePermissionCallback(this));
    }
}
