/*
 * Supplies the drawable resource IDs for the image editor's icons; DiffResourceManager picks
 * either CImageEditorResource or a provider from the external API config.
 */
package ctrip.base.ui.imageeditor.styleimpl.resourcediff;

/**
 * @title  IImageEditorResource
 * @des:图片编辑资源接口
 */

public interface IImageEditorResource {
    int getBackIconResId();

    int getConfirmIconResId();

    int getCloseIconResId();

    int getFilterTabIconResId();

    int getStickerTabIconResId();

    int getTagTabIconResId();

    int getDeleteIconResId();

    int getClipTabIconResId();

    int getClipOriginIconResId();

    int getClip11IconResId();

    int getClip169IconResId();

    int getClip916IconResId();

    int getClip43IconResId();

    int getClip34IconResId();
}
