/*
 * Picks an IImageEditor for crop requests: the one from CTMediaToolsExternalApiProvider when it
 * returns non-null, otherwise the built-in CImageEditor. Full editing always goes through a fresh
 * CImageEditor, whichever editor was picked.
 */
package ctrip.base.ui.mediatools.styleimpl.editor;

import android.app.Activity;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.plugin.model.ImageEditParams;

/**
 * 编辑图片
 */
public class ImageEditorManager {

    public IImageEditor imageEditor;

    /**
     * The field is null on every new instance, so the provider lookup runs on each construction.
     */
    public ImageEditorManager() {
        if (imageEditor == null) {
            IImageEditor api = CTMediaToolsExternalApiProvider.getImageEditor();
            if (api == null) {
                api = new CImageEditor();
            }
            imageEditor = api;
        }
    }

    /**
     * Returns a new manager on each call rather than a shared one, so each call repeats the
     * provider lookup.
     */
    public static ImageEditorManager getInstance() {
        return new ImageEditorManager();
    }

    /**
     * 打开图片编辑
     * @param activity
     * @param originImagePath
     * @param isFromCamera
     * @param mAlbumConfig
     * @param callback
     */
    public void openCropImage(Activity activity, String originImagePath, boolean isFromCamera,
                              AlbumConfig mAlbumConfig, IImageEditor.OpenCropImageCallback callback) {
        if (imageEditor != null) {
            imageEditor.openCropImage(activity, originImagePath, isFromCamera, mAlbumConfig, callback);
        }
    }

    /**
     * 打开图片编辑
     *
     * @param activity
     * @param model
     * @param isFromCamera
     * @param callback
     */
    public void openImageEditor(Activity activity, ImageEditParams model,
                                      boolean isFromCamera, IImageEditor.OpenImageEditCallback callback) {
        // Uses a new CImageEditor on every call; the imageEditor field is not consulted here.
        new CImageEditor().openImageEditor(activity, model, isFromCamera, callback);
    }
}
