/*
 * Combines the ratio menu and a CTMulImageEditView into one clip screen. setData must run before
 * any interaction: it stores the editor and picks a default ratio. It then loads the bitmap into
 * the edit view, derives the display aspect ratio, applies the starting clip ratio and, after
 * delays, switches the view into clip mode. Menu events return through ClipMenuListener: ratio
 * taps log and reapply the ratio, reset calls resetClip, and confirm clips and saves a bitmap,
 * then passes it to ImageClipWidgetListener.
 */
package ctrip.base.ui.imageeditor.multipleedit.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * 图片裁剪组件
 */

public class CTImageClipWidget extends FrameLayout implements CTImageClipMenuView.ClipMenuListener {
    public ImageClipWidgetListener widgetListener;
    public CTImageClipMenuView menuView;
    public CTMulImageEditView editView;
    /**
     * Pixel values of 5dp and 10dp, converted once at construction and handed to the edit view's
     * clip config in setData.
     */
    public int[] clipMargins = new int[]{DeviceUtil.getPixelFromDip(5), DeviceUtil.getPixelFromDip(10)};

    /**
     * Stays null until setData; holds the width divided by the height that the SCALE_ORIGIN option
     * uses.
     */
    public Float aspectRatio = null;

    public CTImageClipWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTImageClipWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageClipWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * options must not be null because its size is read. A null originScaleType becomes the first
     * option, and an empty list leaves it null, so no ratio is applied.
     */
    public void setData(ICTMultipleImagesEdit editor, Bitmap bitmap, ArrayList<CTMulImageClipScaleType> options, CTMulImageClipScaleType originScaleType) {
        this.editor = editor;
        if (originScaleType == null && options.size() > 0) {
            originScaleType = options.get(0);
        }
        this.menuView.setData(options, originScaleType);
        this.editView.setWillNotDraw(false);
        this.editView.setClipConfig(false, clipMargins);
        this.editView.setImageBitmap(bitmap);
        // 原始比例
        CTMultipleImagesEditConfig clipConfig = null;
        if (editor != null) {
            clipConfig = editor.getImagesEditConfig();
        }
        // For example, a 1200x800 bitmap gives 1.5, while a null bitmap falls back to 1.
        float originAspectRatio = bitmap != null ? ((float) bitmap.getWidth() / (float) bitmap.getHeight()) : 1f;
        if (clipConfig != null) {
            // When the editor supplies a config, its min and max ratios go through getDisplayRatio
            // with the bitmap's ratio; a null result falls back to the bitmap ratio just below.
            aspectRatio = MultipleImagesCompressUtil.getDisplayRatio(
                    originAspectRatio,
                    clipConfig.getMinAspectRatio(),
                    clipConfig.getMaxAspectRatio());
        }
        if (aspectRatio == null) {
            aspectRatio = originAspectRatio;
        }
        // keepClipLocation is true, so the ratio is set without resetClip(0) while the view is not
        // yet in clip mode.
        applyClipScale(originScaleType, true);
        // 设置编辑模式
        editView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getEditView().setMode2(CTMulImageEditMode.CLIP);
                getEditView().resetClip(0);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getEditView().resetClip();
                    }
                }, 100);
            }
        }, 100);
    }

    /**
     * May be null; it supplies the images config in setData and the base log map for ratio taps.
     */
    public ICTMultipleImagesEdit editor;

    /**
     * @param type 目标比例
     * @param keepClipLocation 是否保持裁剪框的位置
     */
    public final void applyClipScale(CTMulImageClipScaleType type, boolean keepClipLocation) {
        // A null type is ignored. SCALE_ORIGIN uses aspectRatio, so with the 1.5 example
        // setClipRatio(1.5) runs; other types use their own ratio, and a null ratio leaves the
        // clip unchanged.
        if (type != null) {
            Float clipAspectRatio = null;
            if(type == CTMulImageClipScaleType.SCALE_ORIGIN) {
                //原始比例模式下以适配后的显示比例为裁剪比例
                clipAspectRatio = aspectRatio;
            }
            else {
                clipAspectRatio = type.getAspectRatio();
            }
            if (clipAspectRatio != null) {
                editView.setClipRatio(clipAspectRatio);
                // When the location is not kept, resetClip(0) runs after the new ratio is set, so
                // the clip is rebuilt for that ratio.
                if (!keepClipLocation) {
                    editView.resetClip(0);
                }
            }
        }
    }

    private CTMulImageEditView getEditView() {
        return editView;
    }

    public final void initView() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_clip_widget, this, true);
        menuView = root.findViewById(ViewIds2.mult_images_clip_menu_view);
        editView = root.findViewById(ViewIds2.mult_images_edit_clip_view);
        // The widget handles all menu events itself and forwards close and confirm outward.
        menuView.setClipMenuListener(this);
    }

    public void setImageClipWidgetListener(ImageClipWidgetListener listener) {
        this.widgetListener = listener;
    }

    @Override
    public void onClipOptionClick(CTMulImageClipScaleType type) {
        if (editor != null) {
            // Logging is skipped when there is no editor, but the ratio is still applied.
            MultipleImagesEditLogUtil.trimSizeClickLog(editor.getBaseLogMap(), type.getScaleType());
        }
        applyClipScale(type, false);
    }

    @Override
    public void onRestClick() {
        editView.resetClip();
    }

    @Override
    public void onCloseClick() {
        if (widgetListener != null) {
            widgetListener.onCloseClick();
        }
    }

    @Override
    public void onConfirmClick(CTMulImageClipScaleType type) {
        // Without a widget listener, confirm does nothing: no clip and no bitmap; doClip runs
        // before saveBitmap so the saved bitmap reflects the clip.
        if (widgetListener != null) {
            editView.doClip();
            Bitmap clipBitmap = editView.saveBitmap();
            widgetListener.onConfirmClick(clipBitmap, type);
        }
    }

    public void release() {
        // Called by the dialog's dismiss listener; it needs initView to have found the edit view.
        this.editView.release();
    }

    public interface ImageClipWidgetListener {
        void onCloseClick();

        void onConfirmClick(Bitmap clipBitmap, CTMulImageClipScaleType type);
    }
}
