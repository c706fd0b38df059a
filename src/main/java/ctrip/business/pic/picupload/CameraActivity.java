/*
 * Takes one photo with the system camera and hands it to the ImagePicker registered under the id
 * passed in the intent. onCreate reads the limits and asks for camera and storage permission. Once
 * both are granted, startCamera points the camera at a timestamped JPEG under the public DCIM
 * folder and remembers that path, which also survives recreation through the saved state. When the
 * capture returns, the file is scanned and tagged with the cached location. It then either goes to
 * the crop screen or becomes a thumbnail and a size-limited copy in the picker's temp folder, and
 * crop results take that same last step.
 */
package ctrip.business.pic.picupload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditPicExifUtil;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.business.pic.picupload.cropimage.CropImage;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.LayoutRes;

public class CameraActivity extends CtripBaseActivity {

    private static final String TAG = "CameraActivity";

    /**
     * Keys of the intent extras read in onCreate; the picker id selects which ImagePicker receives
     * the outcome.
     */
    public static final String PARAM_PICKER_ID = "PARAM_PICKER_ID";
    public static final String PARAM_MAX_SELECT_COUNT = "PARAM_MAX_SELECT_COUNT";
    public static final String PARAM_MAX_IMAGE_FILE_SIZE = "PARAM_MAX_IMAGE_FILE_SIZE";
    public static final String PARAM_CAN_EDIT = "PARAM_CAN_EDIT";
    public static final String PARAM_CHANNEL = "PARAM_CHANNEL";

    private String pickerID;
    private int maxImageFileSize;
    private boolean canEdit;
    private String channel;
    /**
     * Absolute path the camera was told to write to; it is set before the camera starts and read
     * when the result arrives, so it is also kept in the saved instance state.
     */
    private String cameraImagePath;
    protected final int PERMISSION_REQUEST_CODE_CAMER = 101;
    private static final String STATE_CAMERA_IMAGE_PATH = "STATE_CAMERA_IMAGE_PATH";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo path if the activity is destroyed while the camera app is in
        // front; onCreate reads it back.
        outState.putString(STATE_CAMERA_IMAGE_PATH, cameraImagePath);
    }


    private boolean checkHasPermissions(String permission) {
        return ContextCompat.checkSelfPermission(CameraActivity.this, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.common_empty_layout);

        Intent intent = getIntent();

        if (intent != null) {
            pickerID = intent.getStringExtra(PARAM_PICKER_ID);
            // Size limit for the compressed copy, defaulting to and capped at 200 * 1024 (204800);
            // e.g. 0, -5 or 300 * 1024 all become 204800, while 100000 is kept.
            maxImageFileSize = intent.getIntExtra(PARAM_MAX_IMAGE_FILE_SIZE, 200 * 1024);
            if (maxImageFileSize <= 0 || maxImageFileSize > 200 * 1024) {
                maxImageFileSize = 200 * 1024;
            }
            canEdit = intent.getBooleanExtra(PARAM_CAN_EDIT, false);
            channel = intent.getStringExtra(PARAM_CHANNEL);
        }


        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString(STATE_CAMERA_IMAGE_PATH);
        }

        // A restored path means the camera was already launched before recreation, so the
        // permission request and a second launch are skipped and the pending result is awaited.
        if (cameraImagePath == null) {
            requestCameraPermission();
        }


    }

    private void requestCameraPermission() {

        // Both permissions are asked for in one request; the callback re-checks each one itself
        // rather than reading permissionResults.
        CTPermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                // Launches only when both camera and storage are granted, because the photo is
                // written to the shared DCIM folder. A denied camera permission closes the screen.
                // If only storage is denied, a cancel is reported to the picker and the screen closes.
                if (strings != null && strings.length > 0) {
                    if (hasPermissionFor(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermissionFor(CameraActivity.this, Manifest.permission.CAMERA)) {
                        launchCamera(CameraActivity.this);
                        LogUtil.e(TAG, "startCamera[1]==");
                    } else if (!hasPermissionFor(CameraActivity.this, Manifest.permission.CAMERA)) {
                        CameraActivity.this.finishCurrentActivity();
                    } else {
                        onImagePickerCanceled();
                        CameraActivity.this.finishCurrentActivity();
                    }
                }
            }

            @Override
            public void onPermissionsError(String s, String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                // Any permission error ends the screen without telling the picker.
                CameraActivity.this.finishCurrentActivity();
            }
        });
    }

    /**
     * Static wrappers that let the anonymous permission callback reach this activity's private
     * check and launch methods.
     */
    public static boolean hasPermissionFor(CameraActivity activity, String permission) {
        return activity.checkHasPermissions(permission);
    }

    public static void launchCamera(CameraActivity activity) {
        activity.startCamera();
    }

    private void startCamera() {
        try {
            Intent cameraIntent = new Intent();
            // The photo goes to a Ctrip subfolder of the public DCIM directory; mkdir makes just
            // the last level of this path.
            String folderPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Ctrip/";
            File temFile = new File(folderPath);
            if (!temFile.exists()) {
                temFile.mkdir();
            }

            // The file name is the current time in the China locale with a 12-hour hour field
            // (hh), plus .jpg. It is stored in cameraImagePath before launch so onActivityResult
            // can find the file.
            cameraImagePath = folderPath + DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The camera writes straight to this URI through EXTRA_OUTPUT, so no image data comes
            // back in the result intent.
            Uri cameraImageUri = FileUtil.getFileUri(new File(cameraImagePath));
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

            // Starts the capture only if some app can handle it; request code 1110 routes the
            // result to the capture branch of onActivityResult.
            if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 1110);
            }
        } catch (Throwable ex) {
            // Any failure while building or starting the capture shows the localized
            // camera-launch-failed toast.
            ex.printStackTrace();
            CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCameraLaunchFailData()));
        }
    }

    public String getTempFolderPath() {
        // Looks the picker up afresh by id and returns null when none is registered under
        // pickerID.
        ImagePicker imagePicker = ImagePicker.findInstance(pickerID);
        if (imagePicker != null) {
            return imagePicker.getTempFolderPath();
        }
        return null;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public int getMaxImageFileSize() {
        return maxImageFileSize;
    }

    /*************************
     * ImageSelector Events
     *************************/
    public void onImagePickerCanceled() {
        // Each callback looks the picker up by id and does nothing if it is no longer registered.
        ImagePicker imagePicker = ImagePicker.findInstance(pickerID);
        if (imagePicker != null) {
            imagePicker.onImagePickerCanceled();
        }
    }

    public void onImagePickerSelected(ArrayList<ImagePicker.ImageInfo> result) {
        ImagePicker imagePicker = ImagePicker.findInstance(pickerID);
        if (imagePicker != null) {
            imagePicker.onImagePickerSelected(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, from the camera or from the crop screen, is reported to the picker as
        // a cancel and closes the screen.
        if (resultCode != RESULT_OK) {
            onImagePickerCanceled();
            finish();
            return;
        }

        if (requestCode == 1110) {
            File file = new File(this.cameraImagePath);
            if (!file.exists()) {
                CommonUtil.showToast("照相失败");
                return;
            }
            try {
                // Asks the media scanner to index the new file so it shows up in the gallery.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = FileUtil.getFileUri(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

                // Writes the last cached location into the photo's EXIF when one exists; no fresh
                // location fix is requested.
                CTCoordinate2D c2d = CTLocationUtil.getCachedCoordinate();
                if (null != c2d) {
                    ImageEditPicExifUtil.saveLatLngIntoExif(
                            cameraImagePath,
                            c2d.latitude,
                            c2d.longitude
                    );
                }

                // With editing on, the photo goes to the crop screen with a 1:1 aspect and
                // scaling, and delivery waits for that result under request code 291.
                if (this.getCanEdit()) {
                    Intent cropIntent = new Intent(CameraActivity.this, CropImage.class);
                    cropIntent.putExtra("image-path", cameraImagePath);
                    cropIntent.putExtra("scale", true);
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);

                    startActivityForResult(cropIntent, 291);
                    return;
                }

                // Builds a single-item result: the original path plus a thumbnail and a compressed
                // copy in the picker's temp folder, told apart by prefix. For example, a file name
                // of a.jpg gives thumbnail_a.jpg and scaled_a.jpg.
                ArrayList<ImagePicker.ImageInfo> dataToReturn = new ArrayList<>();
                ImagePicker.ImageInfo wrapper = new ImagePicker.ImageInfo();
                wrapper.originImagePath = cameraImagePath;
                String fileName = GalleryHelper.getFileName(cameraImagePath);
                String thumbFilePath = getTempFolderPath() + "/thumbnail_" + fileName;

                String imageFilePath = getTempFolderPath() + "/scaled_" + fileName;

                try {
                    // The im channel uses ImageUtils.createThumbnail; any other or empty channel
                    // uses ImagePickerUtil with the argument 100.
                    if (!StringUtil.emptyOrNull(channel) && channel.equals("im")) {
                        wrapper.thumbnailPath = ImageUtils.createThumbnail(wrapper.originImagePath, thumbFilePath);
                    } else {
                        wrapper.thumbnailPath = ImagePickerUtil.createThumbnail(wrapper.originImagePath, thumbFilePath, 100);
                    }
                    // Compresses against the clamped maxImageFileSize. If either step throws, the
                    // error is only printed and the wrapper is still returned with whichever paths
                    // were set.
                    wrapper.imagePath = ImagePickerUtil.compressImageByScaleSize(wrapper.originImagePath, imageFilePath, getMaxImageFileSize(), false);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                dataToReturn.add(wrapper);

                onImagePickerSelected(dataToReturn);
                finish();
                return;
            } catch (Throwable e) {
                // Failures in the scan broadcast, the EXIF write, the crop launch or the delivery
                // show the capture-failed toast and return without finishing.
                CommonUtil.showToast("照相失败");
                e.printStackTrace();
                return;
            }
        }

        // result of the crop screen
        if (requestCode == 291) {
            // The crop screen returns the path of the cropped image under the same image-path key;
            // a missing path returns without notifying the picker.
            String filePath = data.getStringExtra("image-path");
            if (filePath == null) {
                return;
            }

            ArrayList<ImagePicker.ImageInfo> dataToReturn = new ArrayList<>();
            ImagePicker.ImageInfo wrapper = new ImagePicker.ImageInfo();
            // The cropped file becomes the origin, so the thumbnail and the scaled copy are made
            // from the crop rather than from the camera file.
            wrapper.originImagePath = filePath;

            String fileName = GalleryHelper.getFileName(filePath);
            String thumbFilePath = getTempFolderPath() + "/thumbnail_" + fileName;

            String imageFilePath = getTempFolderPath() + "/scaled_" + fileName;

            try {
                if (!StringUtil.emptyOrNull(channel) && channel.equals("im")) {
                    wrapper.thumbnailPath = ImageUtils.createThumbnail(wrapper.originImagePath, thumbFilePath);
                } else {
                    wrapper.thumbnailPath = ImagePickerUtil.createThumbnail(wrapper.originImagePath, thumbFilePath, 100);
                }

                wrapper.imagePath = ImagePickerUtil.compressImageByScaleSize(wrapper.originImagePath, imageFilePath, getMaxImageFileSize(), false);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            dataToReturn.add(wrapper);
            onImagePickerSelected(dataToReturn);
            finish();
        }
    }
}
