/*
 * A top bar for the video editor with a status-bar spacer, a back button that shows an icon, and a
 * text "complete" button. Construction inflates the layout, sizes the spacer to the status bar
 * height when a transparent status bar is supported, and sets the back icon and the localized
 * complete label. Taps go through onClick, which drops those VideoEditCheckDoubleClick flags as
 * fast double clicks and forwards the rest to the registered OnTopMenuBtnClickListener.
 */
package ctrip.base.ui.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoeditor.utils.VideoEditCheckDoubleClick;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class VideoEditorTopMenuView extends FrameLayout implements View.OnClickListener {
    public View backButton;
    public TextView completeButton;
    public OnTopMenuBtnClickListener topMenuClickListener;

    public VideoEditorTopMenuView(@NonNull Context context) {
        this(context, null);
    }

    public VideoEditorTopMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditorTopMenuView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets topView's height to the device status bar height, so that content below it is not drawn
     * under a transparent status bar. If topView is null or a transparent status bar is
     * unsupported, the height set in the layout is kept. The method changes the existing layout
     * params, so topView must already have them, as views inflated into a parent do.
     */
    public static void setStatusBarHeight(View topView) {
        if (topView != null && CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            ViewGroup.LayoutParams lp = topView.getLayoutParams();
            lp.height = DeviceUtil.getStatusBarHeight(topView.getContext());
            // Setting the params again after changing height in place makes Android request a new
            // layout, so the new height takes effect.
            topView.setLayoutParams(lp);
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_videoeditor_top_menu_view, this,
                true);
        setStatusBarHeight(findViewById(ViewIdResources.videoeditor_top_menu_status_bar_height));
        this.backButton = findViewById(ViewIdResources.videoeditor_back_btn);
        ImageView mBackIcon = findViewById(ViewIdResources.videoeditor_back_icon);
        // The back icon is chosen at runtime from the resource manager for this context, not fixed
        // in the layout.
        mBackIcon.setImageResource(MediaToolsResourceManager.getInstance().getWhiteBackIconResId(getContext()));
        this.completeButton = findViewById(ViewIdResources.videoeditor_complete_btn);
        // The complete button shows its localized text directly. The back button has no text
        // label, so it gets only a content description below.
        this.completeButton.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCompleteData()));

        this.backButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);

        // Both controls are announced as buttons by accessibility services.
        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(this.backButton, this.completeButton);

        CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(backButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getBackTextData()));
    }

    @Override
    public void onClick(View view) {
        // Routing works by reference identity. Any other view that uses this listener gets no
        // callback.
        if (view == this.backButton) {
            if (VideoEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (this.topMenuClickListener != null) {
                this.topMenuClickListener.onTopBackBtnClick();
            }
        } else if (view == this.completeButton) {
            // Because the check comes before the listener lookup, a fast repeat tap on complete
            // cannot fire the completion callback twice.
            if (VideoEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (this.topMenuClickListener != null) {
                this.topMenuClickListener.onTopCompleteBtnClick();
            }
        }
    }

    /**
     * This replaces any earlier listener; passing null disables both callbacks.
     */
    public void setTopMenuClickListener(OnTopMenuBtnClickListener topMenuClickListener) {
        this.topMenuClickListener = topMenuClickListener;
    }

    /**
     * 工具栏点击回调接口
     */
    public interface OnTopMenuBtnClickListener {

        void onTopBackBtnClick();

        void onTopCompleteBtnClick();
    }
}
