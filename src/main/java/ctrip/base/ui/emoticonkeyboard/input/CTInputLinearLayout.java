/*
 * Root layout of the input panel dialog. It dismisses the dialog on Back before the IME handles
 * the key, and it posts the emoji context wrapper's guide-dismiss task on touch-down and whenever
 * the measure specs change. When the height spec changes it also requests a layout of the bound
 * keyboard/panel container, and it keeps the latest height spec for getLatestHeightMeasureSpec.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiContextWrapper;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.IKPSRootViewGroup;
import ctrip.foundation.util.threadUtils.ThreadUtils;

class CTInputLinearLayout extends LinearLayout implements IKPSRootViewGroup {
    public CTInputPannelDialog dialog;
    public View kpsContainer;
    public int latestHeightMeasureSpec;
    public int latestWidthMeasureSpec;
    public EmojiContextWrapper contextWrapper;

    public CTInputLinearLayout(Context context, CTInputPannelDialog dialog) {
        super(context);
        this.dialog = dialog;
        contextWrapper = EmojiContextWrapper.getEmojiContextWrapper(this);
    }

    @Override
    public void bindKPSContainer(View container) {
        this.kpsContainer = container;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Pre-IME dispatch sees Back before the soft keyboard consumes it, so a single press
        // closes the dialog even while the keyboard is up. This happens only once the dialog
        // reports isResume; otherwise the key passes on normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dialog.isResume()) {
            dialog.dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (contextWrapper != null && contextWrapper.getGuideDismissRunnable() != null) {
                // The guide-dismiss task is posted rather than run inline, so it runs after this
                // event has been dispatched. The touch is still passed to super, so it is not
                // consumed.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        contextWrapper.runGuideDismissRunnable();
                    }
                });
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLatestHeightMeasureSpec() {
        return latestHeightMeasureSpec;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (contextWrapper != null && contextWrapper.getGuideDismissRunnable() != null) {
            // The new specs are compared with the stored ones, which are only replaced further
            // down; moving the assignments above this check would hide every change.
            if (latestHeightMeasureSpec != heightMeasureSpec || latestWidthMeasureSpec != widthMeasureSpec) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        contextWrapper.runGuideDismissRunnable();
                    }
                });
            }
        }

        // A change in height spec (for example, after the window resizes for the keyboard) asks
        // the keyboard/panel container to lay itself out again.
        if (latestHeightMeasureSpec != heightMeasureSpec && kpsContainer != null) {
            kpsContainer.requestLayout();
        }
        latestWidthMeasureSpec = widthMeasureSpec;
        latestHeightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
