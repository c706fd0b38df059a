/*
 * Hosts an editable sticker layer that sizes itself the same way as the video render. Sticker work
 * is handed to CTMulImageEditStickerV2Helper, which is built with this view, and stickersV2 is the
 * list the view reports through getAllStickersV2. Sizing follows EditorPlayerTextureView:
 * setVideoSize feeds EditorPlayerMeasureHelper, applies the rotation and requests layout, and
 * onMeasure replaces the measured size with the helper's result. A click on the view itself
 * dismisses the stickers.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditStickerV2Helper;
import ctrip.base.ui.imageeditor.multipleedit.editview.ICTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;

import java.util.ArrayList;
import java.util.List;

public class VideoEditView extends FrameLayout implements ICTMulImageEditView {
    /**
     * A separate instance from the render's; it has to receive the same setVideoSize values for
     * both views to match in size.
     */
    public EditorPlayerMeasureHelper measureHelper;
    /**
     * 动态贴纸
     */
    public List<CTImageEditEditStickerV2View> stickersV2 = new ArrayList<>();

    public CTMulImageEditStickerV2Helper stickerHelper;


    public VideoEditView(Context context) {
        this(context, null, 0);
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        stickerHelper = new CTMulImageEditStickerV2Helper(this, this);
        // FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        measureHelper = new EditorPlayerMeasureHelper();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that reach this view dismiss every sticker through the helper.
                setAllStickersV2Dismiss();
            }
        });
    }

    @Override
    public List<CTImageEditEditStickerV2View> getAllStickersV2() {
        // Returns the live list, not a copy; whenAnimationUpdate iterates over it.
        return stickersV2;
    }

    public CTImageEditEditStickerV2View findStickerV2ViewByStickerItemModel(StickerItemModel model) {
        return stickerHelper.findStickerV2ViewByStickerItemModel(model);
    }

    public CTImageEditEditStickerV2View addStickerV2(
            StickerTemplateBaseView baseStickerView,
            StickerItemModel itemModel,
            StickerItemPropertyModel itemPropertyModel,
            ICTImageEditStickerV2EventProvider delegate) {
        return stickerHelper.addStickerV2(baseStickerView, itemModel, itemPropertyModel, delegate);
    }

    /**
     * 隐藏所有子View
     *
     * @return 之前是否有显示的元素
     */
    public boolean setAllStickersV2Dismiss() {
        return stickerHelper.setAllStickersV2Dismiss();
    }

    /**
     * 获取stickerV2的属性model
     */
    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        return stickerHelper.getStickersV2PropertyData();
    }

    /**
     * 移除所有贴纸
     */
    public void removeAllStickerV2View() {
        // Dismisses the stickers before removing them.
        setAllStickersV2Dismiss();
        stickerHelper.removeAllStickerV2View();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first; the helper's size then overrides only this view's own
        // dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureHelper != null) {
            int[] result = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(result[0], result[1]);
        }
    }
    @Override
    public void setMode(CTMulImageEditMode mode) {

    }

    @Override
    public void onEdit() {

    }

    @Override
    public RectF getFrame() {
        // getX and getY include translation, so the rectangle is in parent coordinates with the
        // view's current offset applied.
        return new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
    }
    public void setVideoSize(int videoWidth, int videoHeight, int orientation) {
        // Sizes of zero or less are ignored; orientation becomes the view's rotation in degrees.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight, orientation);
            setRotation(orientation);
            requestLayout();
        }
    }
    /**
     *更新所有子view至最新状态
     */
    public void whenAnimationUpdate(boolean isDisplay,boolean isForce){
        // Passes both flags to each sticker's dynamic size helper.
        List<CTImageEditEditStickerV2View> stickers = getAllStickersV2();
        for (CTImageEditEditStickerV2View stickerV2View :stickers){
            stickerV2View.getDynamicSizeHelper().whenAnimationUpdate(isDisplay,isForce);
        }
    }
}
