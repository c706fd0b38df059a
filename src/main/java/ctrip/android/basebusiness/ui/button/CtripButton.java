package ctrip.android.basebusiness.ui.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button: a platform button that keeps its text as given (no all-caps).
 */
public class CtripButton extends AppCompatButton {

    public CtripButton(Context context) {
        super(context);
        setAllCaps(false);
    }

    /**
     * setAllCaps(false) comes after each super call so it overrides any all-caps the style or
     * theme applied during construction.
     */
    public CtripButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    public CtripButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAllCaps(false);
    }
}
