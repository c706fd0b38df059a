package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchConfig;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

/**
 * How a panel and the soft keyboard take turns below an input: the panel is the container's view,
 * sized to the last known keyboard height.
 */
public abstract class KPSwitchDelegate {

    /**
     * Height changes up to this many px (100dp) are not a keyboard: bars appearing, small resizes.
     */
    public static final int heightThreshold = (int) (100 * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    /**
     * The panel is the container's parentView; both are fixed at construction.
     */
    public final KPSwitchContainer container;
    public final View panelView;
    /** The keyboard height the panel takes, as stored by {@link KPSwitchConfig}. */
    public int keyboardHeight;

    public KPSwitchDelegate(KPSwitchContainer container) {
        this.container = container;
        this.panelView = container.parentView;
        // Starts from the stored height, so a new panel opens at the keyboard's size before any
        // keyboard has shown.
        this.keyboardHeight = KPSwitchConfig.getKeyboardHeight();
    }

    public abstract void showKeyboard(Activity activity);

    public abstract void showKeyboard(View view);

    public abstract void hideKeyboard();

    public abstract void showPanel();

    public abstract void hidePanel();

    public abstract void hidePanelAndKeyboard();

    public abstract boolean isKeyboardShowing();

    public abstract boolean isPanelShowing();

    public abstract void onSoftInputShowChanged(boolean showing);

    /**
     * The width and height specs the panel is to be measured with.
     */
    public abstract int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public void onAttached() {
        // The keyboard height may have been learnt by another panel meanwhile.
        keyboardHeight = KPSwitchConfig.getKeyboardHeight();
    }

    public void onDetached() {
    }

    public void onKeyboardHeightChanged(int height) {
        // Sets only this delegate's copy, not the value stored in KPSwitchConfig.
        keyboardHeight = height;
    }

    /**
     * The panel is exactly as tall as the keyboard.
     */
    public int measureHeight(int heightMeasureSpec) {
        // EXACTLY ignores the parent's spec: with a keyboardHeight of 0 the panel measures 0 px
        // tall.
        return View.MeasureSpec.makeMeasureSpec(keyboardHeight, View.MeasureSpec.EXACTLY);
    }
}
