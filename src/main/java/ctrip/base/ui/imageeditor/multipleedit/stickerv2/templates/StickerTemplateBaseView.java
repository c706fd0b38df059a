/*
 * Base FrameLayout for sticker template views. It holds the sticker model, draws its background
 * image or color, and gives subclasses hit-testing, text collection and a text edit dialog whose
 * show and dismiss events go to an onStickerTemplateViewListener. Every constructor calls init(),
 * which subclasses override to build their children, and setData then stores the model and renders
 * the background. Subclasses supply their text views through getTextViews, which
 * clearEmptyTextHint and getTexts iterate over.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2TextEditDialog;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class StickerTemplateBaseView extends FrameLayout implements View.OnClickListener {
    /**
     * Created for the first model that has a background URL and inserted at index 0, so it is
     * drawn under every other child. Later models reuse it.
     */
    public    ImageView                    bgImageView;
    protected StickerItemModel             mItemModel;
    protected onStickerTemplateViewListener mListener;
    protected boolean                      isShowEditing;

    public StickerTemplateBaseView(@NonNull Context context) {
        super(context);
        // init() runs inside the constructor, before the subclass's field initializers. Any
        // subclass field set in init must therefore have no initializer of its own, or that
        // initializer would overwrite it.
        init();
    }

    public StickerTemplateBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerTemplateBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Compares the event's raw screen coordinates with the view's visible rectangle in global
     * coordinates.
     */
    public boolean isActionIntercept(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    /**
     * x and y must be in the same global coordinates that getGlobalVisibleRect uses, such as
     * MotionEvent raw values.
     */
    public final boolean isPointInView(View v, int x, int y) {

        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    public void init() {
        // Clears all children, so subclass init overrides that call super.init start from an empty
        // layout.
        removeAllViews();
    }

    public void setData(StickerItemModel itemModel) {
        mItemModel = itemModel;
        // renderBackground dereferences the model, so itemModel must not be null.
        renderBackground(mItemModel);
    }

    // 清除内嵌文本视图（SingleTextView）的提示文案颜色
    public void clearEmptyTextHint() {
        List<SingleTextView> textViews = getTextViews();
        if (null != textViews) {
            for (SingleTextView singleTextView : textViews) {
                // Only the hint color changes. The hint text stays set but is no longer visible.
                singleTextView.setHintTextColor(Color.TRANSPARENT);
            }
        }
    }

    public abstract List<SingleTextView> getTextViews();

    //获取文本属性
    public List<StickerItemPropertyTextModel> getTexts() {
        // Returns null, not an empty list, when the subclass has no text views. Otherwise it
        // returns one model per view, holding that view's current text, in view order.
        List<SingleTextView> textViews = getTextViews();
        List<StickerItemPropertyTextModel> result = new ArrayList<>();
        if (null != textViews) {
            for (SingleTextView singleTextView : textViews) {
                result.add(new StickerItemPropertyTextModel(singleTextView.getText().toString()));
            }

            return result;
        }
        return null;
    }

    public void renderBackground(StickerItemModel stickerItemModel) {
        //渲染背景图
        if (!TextUtils.isEmpty(stickerItemModel.getBgImageUrl())) {
            if (bgImageView == null) {
                bgImageView = new ImageView(getContext());
                addView(bgImageView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            showImage(bgImageView, stickerItemModel.getBgImageUrl());
        }
        //设置背景色
        try {
            // An unparseable color string makes Color.parseColor throw. The exception is only
            // printed, and the previous background color stays.
            if (!TextUtils.isEmpty(stickerItemModel.getBgColor())) {
                setBackgroundColor(Color.parseColor(stickerItemModel.getBgColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showImage(ImageView imageView, String url) {
        SingImageView.showImage(imageView, url);
    }

    @Override
    public void onClick(View v) {

    }

    //初始化设置图片参数
    public void initConfig(CTMultipleImagesEditConfig editConfig) {

    }

    public void onShowing() {
        isShowEditing = true;
    }

    public void onDismiss() {
        isShowEditing = false;
    }

    //显示弹窗
    public void showEditDialog(final SingleTextView textView) {
        // The dialog opens with the view's current text and placeholder. Only onEditDone changes
        // the view, through updateText, and show and dismiss events are forwarded only when a
        // listener is set.
        CTImageEditStickerV2TextEditDialog textEditDialog = new CTImageEditStickerV2TextEditDialog(getContext(),
                new CTImageEditStickerV2TextEditDialog.Callback() {
                    @Override
                    public void onDialogShow() {
                        if (mListener != null) {
                            mListener.onEditDialogShow();
                        }

                    }

                    @Override
                    public void onDialogDismiss() {
                        if (mListener != null) {
                            mListener.onEditDialogDismiss();
                        }
                    }

                    @Override
                    public void onEditDone(String content) {
                        // 更新文本内容
                        textView.updateText(content);
                    }
                },
                textView.getText().toString(),
                textView.getPlaceholderText());
        textEditDialog.show();
    }

    //设置模板内容监听
    public void setOnStickerTemplateViewListener(onStickerTemplateViewListener listener) {
        this.mListener = listener;
    }

    //模板内容监听
    public interface onStickerTemplateViewListener {
        void onEditDialogShow();

        void onEditDialogDismiss();

        /**
         * Sent by StickerPoisTemplateView.resetContent after it rebuilds its content with done set
         * to true.
         */
        void onEditInnerContent();
    }

    //模版点击内容
    public void onContentViewTap(MotionEvent motionEvent) {

    }

    //模版是否显示弹窗
    public boolean doShowEditDialogAction() {
        return false;
    }

    /**
     * Halves the value before the dip-to-pixel conversion, so 20 is passed to
     * DeviceUtil.getPixelFromDip as 10. Zero and negative values return 0 without any conversion.
     */
    public static int toPX(float dp) {
        if (dp <= 0) return 0;
        dp = dp / 2;
        return DeviceUtil.getPixelFromDip(dp);
    }
}
