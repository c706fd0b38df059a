/*
 * Hosts the image picker screen: onCreate reads picker options from the launching intent into
 * fields, exposes them through getters, and attaches an ImagePickerFragment. Results go to the
 * ImagePicker registered under pickerID, which is looked up by ImagePicker.findInstance on every
 * call; when no picker is registered, selections and cancels are dropped. A single picked path is
 * first turned into a thumbnail and a scaled copy in that picker's temp folder before delivery.
 * Camera and album results arrive through onActivityResult, which delivers them and then finishes
 * the activity.
 */
package ctrip.business.pic.picupload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.KeyEvent;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.business.pic.support.GSBaseActivity;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.KeepAnnotation;
import unnamed.LayoutRes;

@KeepAnnotation
public class ImagePickerActivity extends GSBaseActivity {
    /**
     * Intent extra keys read in onCreate; the camera mask URL is not kept in a field but passed on
     * to the fragment's arguments.
     */
    public static final String PARAM_PICKER_ID = "PARAM_PICKER_ID";
    public static final String PARAM_MAX_SELECT_COUNT = "PARAM_MAX_SELECT_COUNT";
    public static final String PARAM_CAN_EDIT = "PARAM_CAN_EDIT";
    public static final String PARAM_IS_SHOW_CAMERA = "PARAM_IS_SHOW_CAMERA";
    public static final String PARAM_IS_WHITE_TITLE = "PARAM_IS_WHITE_TITLE";
    public static final String PARAM_MAX_IMAGE_FILE_SIZE = "PARAM_MAX_IMAGE_FILE_SIZE";
    public static final String PARAM_CAMERA_MASK_IMAGE_URL = "PARAM_CAMERA_MASK_IMAGE_URL";
    public static final String PARAM_IS_JUMP_AlBUM = "PARAM_IS_JUMP_AlBUM";
    public static final String PARAM_PICKER_TYPE = "PARAM_PICKER_TYPE";
    public static final String PARAM_PICKER_CHANNEL = "PARAM_PICKER_CHANNEL";
    public static final String PARAM_PICKER_PUBLIC = "PARAM_PICKER_PUBLIC";
    public static final String PARAM_PICKER_PICINFO = "PARAM_PICKER_PICINFO";
    public static final String FORCE_UPLOAD = "force_upload";

    /**
     * Key used to find the ImagePicker that receives results and supplies the temp folder; it is
     * null when the intent lacks the extra.
     */
    private String pickerID;
    private String channel;
    // 是否强制上传服务器
    private boolean isForceUpload = false;
    private boolean isPublic;
    private boolean needPicInfo = false;
    /**
     * Static, so it is shared by every instance and holds the value from the latest onCreate;
     * onActivityResult branches on it through getPickerType.
     */
    public static int pickerType = 0;
    private int maxSelectCount;
    private int maxImageFileSize;
    private boolean canEdit;
    private boolean isShowCamera;
    private boolean isJumpAlbum;
    private boolean isWhiteTitle;

    private ImagePickerFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the framework from restoring saved
        // fragments, so the fragment attached at the end of this method is the one created here.
        super.onCreate(null);

        setContentView(LayoutRes.common_empty_layout);
        Intent intent = getIntent();
        if (intent != null) {
            pickerID = intent.getStringExtra(PARAM_PICKER_ID);
            // Defaults when an extra is missing: one selectable image, camera shown, public, not
            // editable, and 204800 as the file size limit.
            maxSelectCount = intent.getIntExtra(PARAM_MAX_SELECT_COUNT, 1);
            maxImageFileSize = intent.getIntExtra(PARAM_MAX_IMAGE_FILE_SIZE,
                    204800);
            // Clamps the size limit into 1..204800; for example, 0, -5 and 500000 all become
            // 204800, while 100000 is kept.
            if (maxImageFileSize <= 0 || maxImageFileSize > 204800)
                maxImageFileSize = 204800;
            canEdit = intent.getBooleanExtra(PARAM_CAN_EDIT, false);
            isShowCamera = intent.getBooleanExtra(PARAM_IS_SHOW_CAMERA, true);
            isWhiteTitle = intent.getBooleanExtra(PARAM_IS_WHITE_TITLE, false);
            isJumpAlbum = intent.getBooleanExtra(PARAM_IS_JUMP_AlBUM, false);
            pickerType = intent.getIntExtra(PARAM_PICKER_TYPE, 0);
            channel = intent.getStringExtra(PARAM_PICKER_CHANNEL);
            isPublic = intent.getBooleanExtra(PARAM_PICKER_PUBLIC, true);
            needPicInfo = intent.getBooleanExtra(PARAM_PICKER_PICINFO, false);
            isForceUpload = intent.getBooleanExtra(FORCE_UPLOAD, false);
        }

        // Built even when intent is null, and in that case the fragment gets an empty mask URL.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CAMERA_MASK_IMAGE_URL,
                intent != null ? intent
                        .getStringExtra(PARAM_CAMERA_MASK_IMAGE_URL) : "");
        fragment = new ImagePickerFragment();
        fragment.setArguments(bundle);
        // onKeyDown uses this tag to find the fragment again.
        CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), fragment, "IMAGE_PICKER_FRAGMENT");
    }

    @Override
    public void backEvents() {
        onImagePickerCanceled();
        finish();
    }

    /**
     * Wraps one picked file in a one-item list, where imagePath is the scaled copy sized against
     * getMaxImageFileSize. Output names add a prefix to the source file name; for example,
     * photo.jpg yields thumbnail_photo.jpg and scaled_photo.jpg in the temp folder.
     */
    public void onImagePickerSelected(String originImagePath) {
        ArrayList<ImagePicker.ImageInfo> items = new ArrayList<>();
        ImagePicker.ImageInfo imageInfo = new ImagePicker.ImageInfo();
        imageInfo.originImagePath = originImagePath;

        String fileName = GalleryHelper.getFileName(originImagePath);

        String thumbImagePath = getTempFolderPath()
                + "/thumbnail_"
                + fileName;
        String scaledImagePath = getTempFolderPath()
                + "/scaled_"
                + fileName;
        // Failures are only logged, so the item is still delivered, with originImagePath set plus
        // whichever of thumbnailPath and imagePath was assigned before the failure.
        try {
            imageInfo.thumbnailPath = ImagePickerUtil.createThumbnail(
                    imageInfo.originImagePath, thumbImagePath, 100);
            imageInfo.imagePath = ImagePickerUtil.compressImageByScaleSize(
                    imageInfo.originImagePath, scaledImagePath,
                    getMaxImageFileSize(), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        items.add(imageInfo);
        onImagePickerSelected(items);
    }

    /**
     * Delivers to the picker registered under pickerID; if none is registered, the items are
     * silently dropped.
     */
    public void onImagePickerSelected(ArrayList<ImagePicker.ImageInfo> items) {
        ImagePicker picker = ImagePicker.findInstance(pickerID);
        if (picker != null) {
            picker.onImagePickerSelected(items);
        }
    }

    public void onImagePickerCanceled() {
        ImagePicker picker = ImagePicker.findInstance(pickerID);
        if (picker != null) {
            picker.onImagePickerCanceled();
        }
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public boolean isJumpAlbum() {
        return isJumpAlbum;
    }

    public boolean isWhiteTitle() {
        return isWhiteTitle;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getMaxImageFileSize() {
        return maxImageFileSize;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns null when no picker is registered under pickerID.
     */
    public String getTempFolderPath() {
        ImagePicker picker = ImagePicker.findInstance(pickerID);
        if (picker != null)
            return picker.getTempFolderPath();

        return null;
    }

    public boolean isForceUpload() {
        return isForceUpload;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isNeedPicInfo() {
        return needPicInfo;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports a cancel only while the picker fragment is visible, then lets the default key
        // handling run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(getSupportFragmentManager().findFragmentByTag("IMAGE_PICKER_FRAGMENT").isVisible()){
                onImagePickerCanceled();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code other than OK or CANCELED only reaches super, without notifying the picker
        // or finishing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 291) {
                // Type 1 results already carry a local and a remote path, so they are delivered as
                // they are, with no thumbnail or scaling.
                if (getPickerType() == 1) {
                    ArrayList<ImagePicker.ImageInfo> items = new ArrayList<ImagePicker.ImageInfo>();
                    ImagePicker.ImageInfo info = new ImagePicker.ImageInfo();
                    info.nativePath = data.getStringExtra("image_native_path");
                    info.servicePath = data.getStringExtra("image_remote_path");
                    items.add(info);
                    onImagePickerSelected(items);
                    finish();
                } else {
                    // A bitmap in the "data" extra takes precedence over "image-path"; it is
                    // written to a file so it can follow the same path-based flow as a picked
                    // file.
                    Parcelable parcelable = data.getParcelableExtra("data");
                    String realPath = data.getStringExtra("image-path");
                    if (parcelable != null) {
                        // The target folder is a subfolder of the public DCIM directory and is
                        // created on first use.
                        File folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Ctrip/");
                        if (!folderFile.exists()) {
                            folderFile.mkdirs();
                        }
                        Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        // The file name is the current time down to the second, so two captures
                        // within the same second map to the same file.
                        String date = DateFormat.format("yyyyMMdd_hhmmss", calendar).toString();
                        StringBuilder tempPath = new StringBuilder().append(folderFile.getAbsolutePath());
                        tempPath.append("/");
                        tempPath.append(date);
                        tempPath.append(".jpg");
                        String path = tempPath.toString();
                        File myCaptureFile = new File(path);
                        // If that file already exists, or createNewFile returns false, nothing is
                        // delivered and the activity stays open.
                        if (!myCaptureFile.exists()) {
                            try {
                                if (myCaptureFile.createNewFile()) {
                                    Bitmap bitmap = (Bitmap) parcelable;
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                                    try {
                                        // Quality 100 keeps full JPEG quality; a false return
                                        // becomes an IOException, so the catch below logs it and
                                        // the selection is skipped.
                                        boolean hasSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                        if (!hasSave) {
                                            throw new IOException();
                                        }
                                        realPath = path;
                                        onImagePickerSelected(realPath);
                                        finish();
                                    } finally {
                                        bitmap.recycle();
                                        bos.close();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a bitmap, the path extra is used directly; if it is also null,
                        // nothing happens and the activity stays open.
                        if (realPath != null) {
                            onImagePickerSelected(realPath);
                            finish();
                        }
                    }
                }
            } else if (requestCode == 1111) {
                String albumPath = data.getStringExtra("image-path");
                // An empty or missing album path skips delivery, yet the activity still finishes,
                // so the picker gets neither a success nor a cancel.
                if (!StringUtil.emptyOrNull(albumPath)) {
                    onImagePickerSelected(albumPath);
                }
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            onImagePickerCanceled();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getPickerType() {
        return pickerType;
    }
}
