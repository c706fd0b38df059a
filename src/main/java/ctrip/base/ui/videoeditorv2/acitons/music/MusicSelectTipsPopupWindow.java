package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 音乐推荐悬浮的Popup
 */
public class MusicSelectTipsPopupWindow extends PopupWindow {

    /**
     * -2 is WRAP_CONTENT. The background drawable together with outside-touchable lets a tap
     * outside close the popup.
     */
    public MusicSelectTipsPopupWindow(Context context, View contentView) {
        super(context);

        setContentView(contentView);
        setWidth(-2);
        setHeight(-2);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
            // empty
        }
    }
}
