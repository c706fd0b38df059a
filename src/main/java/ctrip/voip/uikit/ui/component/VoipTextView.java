/*
 * A plain TextView subclass that adds no behavior; its three constructors only forward, and the
 * two-argument one lets layouts inflate it from XML.
 */
package ctrip.voip.uikit.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the call kit's pages.
 */
public class VoipTextView extends TextView {

    public VoipTextView(Context context) {
        super(context);
    }

    public VoipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
