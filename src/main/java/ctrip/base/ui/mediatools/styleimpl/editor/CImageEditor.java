/*
 * Default image editor that hands work to two library screens: openCropImage opens the crop view,
 * and openImageEditor builds a one-image edit config and opens the full editor. Each library
 * callback is wrapped in an anonymous adapter that forwards to the caller's callback only when
 * that callback is non-null. Passing a null callback still opens the screen but drops every
 * result.
 */
package ctrip.base.ui.mediatools.styleimpl.editor;

import android.app.Activity;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.cropper.CropImageViewManager;
import ctrip.business.pic.edit.CTImageEditConfig;
import ctrip.business.pic.edit.CTImageEditManger;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.plugin.model.ImageEditParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片
 */
public class CImageEditor implements IImageEditor {

    @Override
    public void openCropImage(Activity activity, String file, boolean isCameraFile, AlbumConfig mAlbumConfig, OpenCropImageCallback callback) {
        // The crop result arrives as onResult with a path and is forwarded as
        // onImageEditorCallback; cancel and re-camera pass through unchanged.
        CropImageViewManager.openCropImage(activity, file, isCameraFile, mAlbumConfig, new CropImageViewManager.CropImageViewCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onReCamera() {
                if (callback != null) {
                    callback.onReCamera();
                }
            }

            @Override
            public void onResult(String outIntentPaht) {
                if (callback != null) {
                    callback.onImageEditorCallback(outIntentPaht);
                }
            }
        });
    }

    @Override
    public void openImageEditor(Activity activity, ImageEditParams model, boolean isFromCamera,
                              OpenImageEditCallback callback) {
        // A null model opens nothing and calls no callback, so the caller gets neither a cancel
        // nor a result for this call.
        if (model == null) {
            return;
        }
        // Only the original path is set, and the list always holds exactly this one image.
        CTImageEditImageModel imageModel = new CTImageEditImageModel();
        imageModel.setOrgImagePath(model.originImagePath);
        List<CTImageEditImageModel> images = new ArrayList<>();
        images.add(imageModel);
        // Clip, doodle, mosaic and text tools are all enabled, and biztype, ext and source are
        // copied from the model as they are.
        CTImageEditConfig config = new CTImageEditConfig.Builder()
                .setImages(images)
                .enableClip()
                .enableDoodle()
                .enableMosaic()
                .enableText()
                .setRawImageFromCamera(isFromCamera)
                .setResultCode(295)
                .setBiztype(model.biztype)
                .setExt(model.ext)
                .setSource(model.source)
                .build();
        CTImageEditManger.openImageEdit(activity, config, new CTImageEditManger.ImageEditCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onResult(ArrayList<CTImageEditImageModel> resimageModels) {
                if (callback != null) {
                    callback.onResult(resimageModels);
                }
            }
        });
    }
}
