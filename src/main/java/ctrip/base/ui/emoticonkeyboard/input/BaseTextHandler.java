/*
 * Abstract base for input text handlers: subclasses decide how text changes and key events on a
 * Spannable are handled and return a boolean result, may override the empty attach and detach
 * hooks, and get a trace manager through setTraceManager.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.text.Spannable;
import android.view.KeyEvent;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;

public abstract class BaseTextHandler {

    public EmoticonKeyboardTraceManager traceManager;

    public void setTraceManager(EmoticonKeyboardTraceManager traceManager) {
        this.traceManager = traceManager;
    }

    public abstract boolean onTextChanged(Spannable text, int start, int before, int count);

    public abstract boolean onKeyListener(Spannable text, int keyCode, KeyEvent event);

    public void onAttachedToWindow() {

    }

    public void onDetachedFromWindow() {

    }

}
