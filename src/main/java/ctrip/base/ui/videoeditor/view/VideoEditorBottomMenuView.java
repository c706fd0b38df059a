/*
 * A bottom bar for the video editor with a cancel button and a confirm button, built by inflating
 * a layout into this FrameLayout when it is constructed. Each tap goes through onClick, which
 * ignores taps that VideoEditCheckDoubleClick reports as a fast double click and passes the rest
 * to the registered OnBottomMenuBtnClickListener. Both buttons are also marked as buttons for
 * accessibility and get localized content descriptions.
 */
package ctrip.base.ui.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoeditor.utils.VideoEditCheckDoubleClick;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class VideoEditorBottomMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Both are assigned in initView from the inflated layout, so they are set once construction
     * finishes; onClick tells the tapped button apart by comparing references against these.
     */
    public View cancelButton;
    public View confirmButton;

    /**
     * This may stay null. Taps still pass the double-click check but then reach no one.
     */
    public OnBottomMenuBtnClickListener bottomMenuClickListener;

    public VideoEditorBottomMenuView(@NonNull Context context) {
        this(context, null);
    }

    public VideoEditorBottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs exactly once per instance, before
     * any caller can attach a listener.
     */
    public VideoEditorBottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflating with attachToRoot set to true places the layout's children under this
        // FrameLayout, which is why findViewById on this view can find the buttons just below.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_videoeditor_bottom_menu_view,
                this, true);
        this.cancelButton = findViewById(ViewIdResources.videoeditor_boottom_cancle_btn);
        this.confirmButton = findViewById(ViewIdResources.videoeditor_bottom_confirm_btn);

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(cancelButton, confirmButton);

        // Descriptions come from the language manager and are applied asynchronously, so they may
        // appear slightly after the view is first shown.
        CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(cancelButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCancelTextData()));
        CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(confirmButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getConfirmTextData()));
    }

    @Override
    public void onClick(View view) {
        if (view == this.cancelButton) {
            // The double-click check runs before the null-listener check, so a rapid second tap is
            // dropped whether or not a listener is set.
            if (VideoEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (this.bottomMenuClickListener != null) {
                bottomMenuClickListener.onBottomCancleBtnClick();
            }
        } else if (view == this.confirmButton) {
            if (VideoEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (this.bottomMenuClickListener != null) {
                bottomMenuClickListener.onBottomConfirmBtnClick();
            }
        }
    }

    /**
     * This replaces any earlier listener; passing null stops the callbacks.
     */
    public void setBottomMenuClickListener(OnBottomMenuBtnClickListener bottomMenuClickListener) {
        this.bottomMenuClickListener = bottomMenuClickListener;
    }

    public interface OnBottomMenuBtnClickListener {
        void onBottomCancleBtnClick();

        void onBottomConfirmBtnClick();
    }
}
