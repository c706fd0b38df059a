/*
 * Base callback with empty defaults, so subclasses override only the pick, cancel or crop events
 * they need.
 */
package ctrip.business.pic.picupload;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 选图成功后直接裁切图片
 * */
public abstract class ImagePickerAndCropCallback {

    public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> images) {}
    public void onPickCancel() {}
    public void onCrop(Bitmap bitmap) {}
}
