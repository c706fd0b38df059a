/*
 * Default source of the editor's drawable resource IDs, used by DiffResourceManager when the
 * external API config supplies no resource provider. Each getter returns one fixed constant from
 * the imported drawable ID class: the back, confirm and close icons, the filter, sticker, tag and
 * clip tab icons, the delete icon, and the clip-scale icons.
 */
package ctrip.base.ui.imageeditor.styleimpl.resourcediff;

import unnamed.DrawableResourceIds3;

/**
 * @title  CImageEditorResource
 * @des:图片编辑资源实现类
 */

public class CImageEditorResource implements IImageEditorResource {
    @Override
    public int getBackIconResId() {
        // Every ID is a compile-time reference to the shared constants, so renaming or removing a
        // drawable there breaks the build here.
        return DrawableResourceIds3.common_mul_image_eidt_back_icon;
    }

    @Override
    public int getConfirmIconResId() {
        return DrawableResourceIds3.common_mul_image_eidt_confirm_icon;
    }

    @Override
    public int getCloseIconResId() {
        return DrawableResourceIds3.common_mul_image_eidt_close_icon;
    }

    @Override
    public int getFilterTabIconResId() {
        return DrawableResourceIds3.common_mul_image_edit_filter_icon;
    }

    @Override
    public int getStickerTabIconResId() {
        return DrawableResourceIds3.common_mul_image_edit_sticker_icon;
    }

    @Override
    public int getTagTabIconResId() {
        return DrawableResourceIds3.common_mul_image_edit_tag_icon;
    }

    @Override
    public int getDeleteIconResId() {
        return DrawableResourceIds3.common_mul_image_edit_delete_icon;
    }

    @Override
    public int getClipTabIconResId() {
        return DrawableResourceIds3.common_mul_image_edit_clip_icon;
    }

    @Override
    public int getClipOriginIconResId() {
        // The getters from here on return the clip-scale drawables, one for each clip-scale getter
        // declared in IImageEditorResource.
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_origin;
    }

    @Override
    public int getClip11IconResId() {
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_11;
    }

    @Override
    public int getClip169IconResId() {
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_169;
    }

    @Override
    public int getClip916IconResId() {
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_916;
    }

    @Override
    public int getClip43IconResId() {
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_43;
    }

    @Override
    public int getClip34IconResId() {
        return DrawableResourceIds3.common_mul_edit_images_clip_scale_34;
    }
}
