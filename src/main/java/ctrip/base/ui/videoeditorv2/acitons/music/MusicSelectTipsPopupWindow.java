/*
 * Shows the music tip as a wrap-content popup and ignores any exception thrown while dismissing
 * it.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 音乐推荐悬浮的Popup
 */
public class MusicSelectTipsPopupWindow extends PopupWindow {

    /**
     * The background drawable together with outside-touchable lets a tap outside close the popup.
     */
    public MusicSelectTipsPopupWindow(Context context, View contentView) {
        super(context);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void dismiss() {
        // Swallowing the exception means a delayed dismiss, such as the 5 s timer in
        // MusicSelectManager, cannot crash if the window can no longer be removed.
        try {
            super.dismiss();
        } catch (Exception e) {
            // empty
        }
    }
}
