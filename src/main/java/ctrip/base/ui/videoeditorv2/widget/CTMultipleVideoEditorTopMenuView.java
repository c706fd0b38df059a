/*
 * The editor's top bar. It inflates back and next buttons into itself and sends their clicks to
 * one optional listener after a fast-double-click check. It also styles the next button from a
 * ThemeColorManager and exposes a music player widget found in its layout.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.utils.ImageEditCheckDoubleClick;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicPlayerWidget;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class CTMultipleVideoEditorTopMenuView extends FrameLayout implements View.OnClickListener {
    /**
     * A TextView, so it can carry its label. Its background is replaced by setThemeColorManager.
     */
    public TextView nextBtn;
    public View backBtn;
    public View offsetView;

    public interface VideoContentEditorTopMenuListener {
        void onNextBtnClick();
        void onBackBtnClick();
    }

    /**
     * Optional. When it is null, clicks still pass the double-click check but do nothing else.
     */
    public VideoContentEditorTopMenuListener listener;

    public CTMultipleVideoEditorTopMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.common_multiple_video_editor_top_menu, this, true);
        nextBtn = (TextView) view.findViewById(ResourceIds.mul_video_editor_top_bar_next_btn);
        backBtn = view.findViewById(ResourceIds.mul_video_editor_top_bar_back_btn);
        offsetView = view.findViewById(ResourceIds.mul_video_editor_top_menu_offset);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    public void setThemeColorManager(ThemeColorManager colorManager) {
        // Takes the drawable for the manager's theme type, so type 1 gives the green-to-blue
        // gradient. Call it after construction, since nextBtn comes from initViews.
        nextBtn.setBackground(colorManager.getButtonBgDrawable());
    }

    public void setVideoContentEditorTopMenuListener(VideoContentEditorTopMenuListener listener) {
        this.listener = listener;
    }

    public MusicPlayerWidget getMusicPlayerWidget() {
        // Looked up by id on every call. It returns null if the layout has no such view, and the
        // cast assumes the view is a MusicPlayerWidget.
        return (MusicPlayerWidget) findViewById(ResourceIds.mul_video_editor_top_bar_musicplayerwidget);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // A fast repeat tap on either button is dropped before the listener sees it, so a back
            // or next action does not fire twice.
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (listener != null) {
                listener.onBackBtnClick();
            }
        } else if (v == nextBtn) {
            if (ImageEditCheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (listener != null) {
                listener.onNextBtnClick();
            }
        }

    }
}
