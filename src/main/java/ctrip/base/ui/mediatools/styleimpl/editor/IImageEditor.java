/*
 * Contract for opening a crop screen or a full image editor from an Activity. Results come back
 * through the two nested callback interfaces rather than as a return value. A host can supply its
 * own implementation.
 */
package ctrip.base.ui.mediatools.styleimpl.editor;

import android.app.Activity;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.plugin.model.ImageEditParams;

import java.util.ArrayList;

/**
 * 编辑图片
 */
public interface IImageEditor {

    /**
     * 打开图片编辑
     * @param activity
     * @param originImagePath
     * @param isFromCamera
     * @param mAlbumConfig
     * @param callback
     */
    void openCropImage(Activity activity, String originImagePath, boolean isFromCamera,
                       AlbumConfig mAlbumConfig, OpenCropImageCallback callback);

    /**
     * 打开图片编辑
     *
     * @param activity
     * @param model
     * @param isFromCamera
     * @param callback
     */
    void openImageEditor(Activity activity, ImageEditParams model,
                                      boolean isFromCamera, OpenImageEditCallback callback);

    /**
     * onResult receives the edited image models in the list the editor returns.
     */
    interface OpenImageEditCallback {
        void onCancel();
        void onResult(ArrayList<CTImageEditImageModel> resimageModels);
    }

    interface OpenCropImageCallback {
        void onCancel();
        /**
         * The default does nothing, so implementers that have no re-take action can leave it out.
         */
        default void onReCamera() {

        }
        void onImageEditorCallback(String outIntentPath);
    }
}
