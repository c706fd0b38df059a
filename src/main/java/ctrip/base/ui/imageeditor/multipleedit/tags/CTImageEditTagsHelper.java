/*
 * Manages tag views on the multi-image edit view. It creates and places a view for each tag model,
 * routes the popup actions (edit, flip, delete, move) to the edit view and to logging, and removes
 * tags. Positions come from the model's frame fractions and the frame held by the edit view's
 * image edit helper. Changing a tag's place takes two steps. The popup's onEdit opens place
 * selection and records editingView and editingModel. The next addStickerTagView call then
 * replaces that tag, keeps its position and side, and clears the state.
 */
package ctrip.base.ui.imageeditor.multipleedit.tags;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑过程中处理标签，包括：新增、编辑、删除、翻转操作
 */
public class CTImageEditTagsHelper {

    public CTMulImageEditView editView;
    /**
     * Replaced by the list passed to addStickerTagView; removeTagView removes models from
     * whichever list is current.
     */
    public List<CTAddTagModel> tagModels = new ArrayList<>();
    /**
     * Set together with editingModel by the popup's onEdit and cleared together by
     * clearTagEditingState.
     */
    public CTImageEditTagView editingView;
    public CTAddTagModel editingModel;
    public ICTMultipleImagesEdit editor;

    public CTImageEditTagsHelper(CTMulImageEditView editView) {
        this.editView = editView;
    }

    public void addStickerTagView(final ICTMultipleImagesEdit editor, List<CTAddTagModel> list, final CTAddTagModel newModel, final String poi) {
        this.tagModels = list;
        this.editor = editor;
        if (editingModel != null && editingView != null) {
            // The old view and model are removed first, then the new model takes over the old dot
            // position and side.
            removeTagView(editingView, editingModel);//删除原标签
            newModel.setPointPercentX(editingModel.getPointPercentX());
            newModel.setPointPercentY(editingModel.getPointPercentY());
            newModel.setRight(editingModel.isRight());
            clearTagEditingState();
        }

        final CTImageEditTagView newAttachedStickerTag = new CTImageEditTagView(editView.getContext());
        newAttachedStickerTag.setOnTagEditListener(new CTImageEditTagView.OnTagEditListener() {
            @Override
            public void onEdit() {
                editView.onEdit();
            }
        });
        // The new view is added invisible, because its size is only known after layout. On the
        // first global layout it is placed using its real size, its popup actions are attached,
        // and only then is it shown, so it never appears in the wrong spot.
        editView.addView(newAttachedStickerTag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        newAttachedStickerTag.setVisibility(View.INVISIBLE);
        newAttachedStickerTag.setData(newModel, getFrame());
        newAttachedStickerTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                newAttachedStickerTag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutTagView(newAttachedStickerTag, newModel);
                attachEditListeners(newAttachedStickerTag, newModel, poi);
                newAttachedStickerTag.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 点击选择地点则进入标签编辑状态，editingView、editingModel不为空
     */
    public void clearTagEditingState() {
        editingView = null;
        editingModel = null;
    }

    public final void attachEditListeners(final CTImageEditTagView newAttachedStickerTag, final CTAddTagModel newModel, final String poi) {
        newAttachedStickerTag.setEditTagPopupWindowListener(new CTImageEditTagPopupWindow.EditTagPopupWindowListener() {
            @Override
            public void onEdit() {
                editView.onEdit();
                if (editor != null) {
                    MultipleImagesEditLogUtil.locationEditLog(editor.getBaseLogMap());
                }
                MultipleImagesEditUtil.gotoSelectPoi(newAttachedStickerTag.getContext(), poi);
                // Records which tag the next addStickerTagView call should replace once the place
                // selection returns.
                editingModel = newModel;
                editingView = newAttachedStickerTag;
            }

            @Override
            public void onFlip() {
                editView.onEdit();
                if (editor != null) {
                    MultipleImagesEditLogUtil.locationOverturnLog(editor.getBaseLogMap());
                }
                flipTagSide(newAttachedStickerTag, newModel);
            }

            @Override
            public void onDelete() {
                editView.onEdit();
                removeTagView(newAttachedStickerTag, newModel);
                if (editor != null) {
                    MultipleImagesEditLogUtil.locationDeleteLog(editor.getBaseLogMap());
                }
            }

            @Override
            public void onTouchMove() {
                editView.onEdit();
            }
        });
    }

    /**
     * 计算tag的显示坐标
     */
    public final void layoutTagView(CTImageEditTagView tag, CTAddTagModel attachedTagModel) {
        int tagWidth = tag.getMeasuredWidth();
        int tagheight = tag.getHeight();
        RectF frame = getFrame();
        float translationX, translationY;
        int circleRadius = tag.circleradius;
        int circleViewWidth = tag.getCircleViewWidth();
        int imageViewWidth = tag.getLeftImageWidth();
        boolean toRight = false;
        //小于0表示不在框内
        if (attachedTagModel.getPointPercentX() > 0 && attachedTagModel.getPointPercentY() > 0) {
            toRight = attachedTagModel.isRight();
            translationY = frame.top + attachedTagModel.getPointPercentY() * frame.height();
            if (toRight) {
                // With the label on the right, the tag ends one radius past the dot. For example,
                // frame width 1000, X 0.1, radius 10 and tag width 300 give 100+10-300 = -190.
                // That is below 0, so the text is narrowed to 100-10-circle-image and the tag is
                // pinned to frame.left.
                int offsetX = (int) (attachedTagModel.getPointPercentX() * frame.width() + circleRadius - tagWidth);
                if (offsetX < 0) {
                    tag.setTextViewWidth((int) (attachedTagModel.getPointPercentX() * frame.width() - circleRadius - circleViewWidth - imageViewWidth));
                    translationX = frame.left;
                } else {
                    translationX = offsetX + frame.left;
                }
            } else {
                // With the label on the left, the tag's left edge sits one radius before the dot.
                translationX = frame.left + attachedTagModel.getPointPercentX() * frame.width() - tag.circleradius;
            }
        } else {
            // An unplaced tag is centred horizontally in the edit view, with its dot at
            // mid-height. The fractions are computed from this position before it is clamped to
            // frame.left, and the side is forced to left.
            translationX = editView.getWidth() / 2.0f - tagWidth / 2.0f; //默认标签显示在中间。
            translationY = editView.getHeight() / 2.0f;

            attachedTagModel.setPointPercentX((translationX - frame.left + (float) circleRadius) / frame.width());
            attachedTagModel.setPointPercentY((translationY - frame.top) / frame.height());
            translationX = translationX < frame.left ? frame.left : translationX;
            attachedTagModel.setRight(false);
            toRight = false;
        }

        // For left-side labels, the room up to frame.right is checked. For example, frame.right
        // 1000, translationX 850 and tag width 300 give 150 px of room, so the text width becomes
        // 150 minus the circle and image widths.
        if (!toRight) {
            float space = frame.right - translationX;
            if (space < tagWidth) {
                tag.setTextViewWidth((int) space - circleViewWidth - imageViewWidth);
            }
        }

        tag.setTranslationX(translationX);
        // tagheight / 2 uses integer division, so an odd height drops the half pixel.
        tag.setTranslationY(translationY - tagheight / 2);
    }

    /**
     * Any exception from removing the view or the model is printed and not rethrown.
     */
    public final void removeTagView(CTImageEditTagView view, CTAddTagModel tagModel) {
        try {
            editView.removeView(view);
            tagModels.remove(tagModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the label to the other side of the dot and shifts the stored X fraction by the view
     * width less one radius. The view's translation is not changed here. For example, frame width
     * 1000, X 0.3, view width 200 and radius 10: flipping to the right stores (300+200-10)/1000 =
     * 0.49, and flipping back gives (490-200+10)/1000 = 0.3.
     */
    public final void flipTagSide(CTImageEditTagView view, CTAddTagModel tagModel) {
        RectF frame = getFrame();
        int radius = view.circleradius;
        boolean rightAfterFlip = !tagModel.isRight();
        float translation = tagModel.getPointPercentX() * frame.width();
        if (rightAfterFlip) {
            tagModel.setPointPercentX((translation + view.getWidth() - radius) / frame.width());
        } else {
            tagModel.setPointPercentX((translation - view.getWidth() + radius) / frame.width());
        }
        tagModel.setRight(rightAfterFlip);
        view.setShowRightOrLeft(rightAfterFlip);
    }

    public RectF getFrame() {
        // Read again on each call, so it reflects the frame the image edit helper holds at that
        // moment.
        return editView.getImageEditHelper().getFrame();
    }

    public void removeAllStickerTagView() {
        List<CTImageEditTagView> removeList = new ArrayList<>();
        View child;
        // Tag views are collected first and removed afterwards, because removing children inside
        // the index loop would shift the indices. Neither tagModels nor the editing state is
        // touched here.
        for (int i = 0, count = editView.getChildCount(); i < count; ++i) {
            child = editView.getChildAt(i);

            if (child instanceof CTImageEditTagView) {
                removeList.add((CTImageEditTagView) child);
            }
        }
        for (CTImageEditTagView tag : removeList) {
            editView.removeView(tag);
        }
    }
}
