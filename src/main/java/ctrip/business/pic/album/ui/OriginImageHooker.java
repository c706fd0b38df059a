/*
 * Drives the picker's bottom bar. It finds the original-image toggle, its icon and label, and the
 * preview button inside the view given by OriginImageParams. It sets their localized text and
 * wires their clicks, all inside the constructor. Tapping the toggle layout flips
 * mIsSelectedOriginImage through setOriginSelected, which also swaps the icon glyph and colour;
 * callers read the choice back with isChooseOriginImage. notifySelectCountChange keeps the preview
 * button's enabled state, label and colour in step with how many items are selected. The public
 * methods work on the views found in initView, so they expect a params object whose item view was
 * set before construction.
 */
package ctrip.business.pic.album.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;

import unnamed.ViewIdResources;
import unnamed.ColorResourceIds;
import unnamed.ColorResolver;

public class OriginImageHooker {

    /**
     * Starts false, so the original image is not chosen until the user taps the toggle or
     * setOriginSelected(true) is called; no other code changes it.
     */
    private boolean mIsSelectedOriginImage;
    /**
     * 选择原图 view
     */
    private IconFontView mChooseIconView;
    private TextView mOriginImageTv;
    /**
     * 预览
     */
    private TextView mPreViewTextView;
    private LinearLayout mChooseOriginLayout;

    /**
     * Kept after construction because the preview click and setOriginSelected read the listener
     * and the select colour from it each time, so later setter calls on the same object still take
     * effect.
     */
    private OriginImageParams originImageParams;

    public OriginImageHooker(OriginImageParams originImageParams) {
        this.originImageParams = originImageParams;
        initView();
    }

    private void initView() {
        // With no item view, every view field stays null and no listener is attached.
        if (originImageParams.getItemView() == null) {
            return;
        }
        final View clBottomBarContainer = originImageParams.getItemView().findViewById(ViewIdResources.pic_select_bottom_bar);
        mChooseIconView = originImageParams.getItemView().findViewById(ViewIdResources.pic_select_origin_image_choose);
        mOriginImageTv = originImageParams.getItemView().findViewById(ViewIdResources.pic_select_origin_image);
        // Stops the label from handling taps itself; toggling is done by the listener on
        // mChooseOriginLayout.
        mOriginImageTv.setClickable(false);
        mOriginImageTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getOriginImageTextData()));
        mChooseOriginLayout = originImageParams.getItemView().findViewById(ViewIdResources.pic_select_origin_image_layout);
        mPreViewTextView = originImageParams.getItemView().findViewById(ViewIdResources.pic_select_preview);
        // Preview stays disabled until notifySelectCountChange reports a positive count.
        mPreViewTextView.setEnabled(false);
        mPreViewTextView.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPreviewTextData()));
        mChooseOriginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the negated current state, so each tap alternates between selected and
                // unselected.
                setOriginSelected(!mIsSelectedOriginImage);
            }
        });

        mPreViewTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time; if none was set, the tap does nothing.
                if (originImageParams.getOnPreViewClickedListener() != null) {
                    originImageParams.getOnPreViewClickedListener().onClick(v);
                }
            }
        });

        // showOriginImageAction defaults to false, so the whole bottom bar container is GONE
        // unless setShowOriginImageAction(true) was called before construction.
        if (originImageParams.showOriginImageAction) {
            clBottomBarContainer.setVisibility(View.VISIBLE);
        } else {
            clBottomBarContainer.setVisibility(View.GONE);
        }
        // 16dp times the factor returned by getFontScaleWithMaxLimit with 1.3f as its limit; for
        // example, a factor of 1.3 gives 20.8dp.
        mChooseIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * CTMediaToolsUtil.getFontScaleWithMaxLimit(1.3f));
    }

    public boolean isChooseOriginImage() {
        return mIsSelectedOriginImage;
    }

    /**
     * For size 3 the label becomes the localized preview text followed by "(3)", and the button
     * turns enabled with the theme colour. Zero and negative sizes both reset it to the plain
     * text, disabled, with a fixed hex colour.
     */
    public void notifySelectCountChange(int size) {
        if (size > 0) {
            mPreViewTextView.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPreviewTextData())
                    + "(" + size + ")");
            mPreViewTextView.setEnabled(true);
            mPreViewTextView.setTextColor(ColorResolver.getColor(mPreViewTextView.getContext(), ColorResourceIds.cmt_theme_blue));
        } else {
            mPreViewTextView.setEnabled(false);
            mPreViewTextView.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPreviewTextData()));
            mPreViewTextView.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * Updates only the icon and the stored flag and fires no callback, so callers can use it to
     * restore state. The selected colour comes from the params; if setSelectColor was never called
     * it is 0, which as an Android colour int is fully transparent.
     */
    public void setOriginSelected(boolean selected) {
        if (selected) {
            mChooseIconView.setCode("\uED1E");
            mChooseIconView.setTextColor(originImageParams.getSelectColor());
        } else {
            mChooseIconView.setCode("\uEE35");
            mChooseIconView.setTextColor(Color.parseColor("#c5c5c5"));
        }
        mIsSelectedOriginImage = selected;
    }


    /**
     * Fluent settings holder; each setter returns this so calls can be chained. The item view and
     * showOriginImageAction are read only once, in the constructor, so they must be set before the
     * params are passed in.
     */
    public static class OriginImageParams {
        /**
         * 底部整体的 view，用来找一些 view
         */
        private View itemView;

        /**
         * 预览的点击事件
         */
        private android.view.View.OnClickListener onPreViewClickedListener;
        private boolean showOriginImageAction = false;
        /**
         * 选中原图时的 icon 的颜色
         */
        private int selectColor;

        public View getItemView() {
            return itemView;
        }

        public android.view.View.OnClickListener getOnPreViewClickedListener() {
            return onPreViewClickedListener;
        }

        public int getSelectColor() {
            return selectColor;
        }

        public OriginImageParams setItemView(View itemView) {
            this.itemView = itemView;
            return this;
        }

        public OriginImageParams setOnPreViewClickedListener(View.OnClickListener onPreViewClickedListener) {
            this.onPreViewClickedListener = onPreViewClickedListener;
            return this;
        }

        public OriginImageParams setSelectColor(int selectColor) {
            this.selectColor = selectColor;
            return this;
        }

        public OriginImageParams setShowOriginImageAction(boolean showOriginImageAction) {
            this.showOriginImageAction = showOriginImageAction;
            return this;
        }
    }
}
