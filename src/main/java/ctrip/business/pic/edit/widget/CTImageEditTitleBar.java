/*
 * Top bar of the image editor: a back button, centre text and a "next step" button, inflated from
 * a layout and styled from MediaToolsResourceManager. When a transparent status bar is supported,
 * a spacer view is sized to the status bar height so the controls sit below it. The
 * mNeedShowPageNumber flag is read each time setNextStepCount or setPageCounter runs, so it must
 * be set before those calls. showEditModeState and showPreviewState switch the visibility of the
 * buttons.
 */
package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 图片编辑页顶部标题栏：返回、居中页码、下一步，以及与「图片编辑」相关的双视图显隐。
 */
public class CTImageEditTitleBar extends FrameLayout {

    private View mBackBtn;
    private TextView mCenterText;
    private TextView mNextStepBtn;
    private boolean mNeedShowPageNumber;

    public CTImageEditTitleBar(Context context) {
        this(context, null);
    }

    public CTImageEditTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.common_image_edit_title_bar, this, true);
        ImageView mBackIv = findViewById(ViewIdResources.image_edit_title_bar_back_iv);
        mBackBtn = findViewById(ViewIdResources.image_edit_title_bar_btn);
        mCenterText = findViewById(ViewIdResources.image_edit_title_bar_center_text);
        mNextStepBtn = findViewById(ViewIdResources.image_edit_title_bar_next_step);
        mNextStepBtn.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectNextTextColor(getContext(), true));
        mNextStepBtn.setBackground(MediaToolsResourceManager.getInstance().getPicSelectNextBg(getContext(), true,null));

        mBackIv.setImageResource(MediaToolsResourceManager.getInstance().getWhiteBackIconResId(getContext()));
        // The spacer keeps the height from the layout unless the status bar is transparent; its
        // layout params are cast to LinearLayout's, so its parent in the inflated layout must be a
        // LinearLayout.
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            View mStatusBar = findViewById(ViewIdResources.edit_img_title_status_bar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            lp.height = CtripStatusBarUtil.getStatusBarHeight(getContext());
            mStatusBar.setLayoutParams(lp);
        }

        // accessibility
        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(mBackBtn,  mNextStepBtn);
        // The back control is an icon, so it gets a localized "back" description for screen
        // readers.
        CTMediaToolsAccessibilityUtil.setViewContentDescription(mBackBtn, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getBackTextData()));

    }

    public void setCenterText(CharSequence text) {
        if (mCenterText != null) {
            mCenterText.setText(text);
        }
    }

    /**
     * Only stored; text already shown is not updated until setNextStepCount or setPageCounter is
     * called again.
     */
    public void setNeedShowPageNumber(boolean needShowPageNumber){
        mNeedShowPageNumber = needShowPageNumber;
    }

    /**
     * Example: with the flag on and count 3, the label becomes the localized "next step" text
     * followed by "(3)"; with it off, the count is left out.
     */
    public void setNextStepCount(int count) {
        if (mNextStepBtn == null)
            return;
        if (mNeedShowPageNumber) {
            mNextStepBtn.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getNextStepData()) + "(" + count + ")");
        } else {
            mNextStepBtn.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getNextStepData()));
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(listener);
        }
    }

    public void setOnNextStepClickListener(OnClickListener listener) {
        if (mNextStepBtn != null) {
            mNextStepBtn.setOnClickListener(listener);
        }
    }

    /**
     * Example: currentPage 2 and pageCount 5 show "2/5", and the localized voice format is filled
     * with "2" and "5" as strings for screen readers; with the flag off, the centre text is
     * cleared.
     */
    public void setPageCounter(int currentPage,int pageCount){
        if (mNeedShowPageNumber){
            String text = currentPage + "/" + pageCount;
            setCenterText(text);
            // accessibility
            String format = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getGalleryIndexVoiceTextData());
            String voiceText = String.format(format, String.valueOf(currentPage), String.valueOf(pageCount));
            CTMediaToolsAccessibilityUtil.setViewContentDescription(mCenterText, voiceText);
        }else {
            setCenterText("");
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout, so the centre text does
     * not shift between the two states.
     */
    public void showEditModeState() {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(View.INVISIBLE);
        }
        if (mCenterText != null) {
            mCenterText.setVisibility(View.VISIBLE);
        }
        if (mNextStepBtn != null) {
            mNextStepBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void showPreviewState() {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(View.VISIBLE);
        }
        if (mCenterText != null) {
            mCenterText.setVisibility(View.VISIBLE);
        }
        if (mNextStepBtn != null) {
            mNextStepBtn.setVisibility(View.VISIBLE);
        }
    }
}
