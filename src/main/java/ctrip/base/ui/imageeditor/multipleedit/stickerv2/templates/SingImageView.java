/*
 * Displays a sticker image that is read from a locally stored picture file. The file path comes
 * from ResourcesUtil for the PIC type and the image url. setImageStyleModel stores the model and
 * then loads the picture, and the static showImage does the same loading for any ImageView.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceFileType;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourcesUtil;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerImageModeModel;

public class SingImageView extends AppCompatImageView {
    public StickerImageModeModel stickerImageModel;

    public SingImageView(Context context) {
        super(context);
    }

    public SingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null url returns early and leaves the view's current image unchanged.
     */
    public static void showImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // If the file is missing or cannot be decoded, decodeFile returns null, and
        // setImageBitmap(null) then clears the image.
        Bitmap bitmap = BitmapFactory.decodeFile(ResourcesUtil.getFilePath(ResourceFileType.PIC, url));
        imageView.setImageBitmap(bitmap);
    }

    public StickerImageModeModel getStickerImageModeModel() {
        return stickerImageModel;
    }

    /**
     * The model must be non-null, because its image url is read straight away.
     */
    public void setImageStyleModel(StickerImageModeModel model) {
        stickerImageModel = model;
        showImage(this, stickerImageModel.getImageUrl());
    }
}
