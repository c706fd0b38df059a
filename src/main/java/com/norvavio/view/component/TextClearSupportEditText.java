/*
 * Keeps a clear icon in the end slot of the field's compound drawables and shows or hides it as
 * focus and text change. The constructor, every text edit and every focus change run
 * updateClearButton, which keeps the start, top and bottom drawables and swaps only the end one.
 * onTouchEvent treats a finger lift within the icon's width of the end edge as a tap on the icon
 * and empties the field. That setText passes through the same watcher, so the icon hides and the
 * listener receives "".
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.norvavio.m.R;

/**
 * A text field with a clear button at its end, shown while the field has focus and text; tapping
 * it empties the field. A TextChangeListener is told the whole text after every change.
 */
public class TextClearSupportEditText extends AppCompatEditText {

    /** Told the field's text after each change. */
    public interface TextChangeListener {
        void onTextChanged(String content);
    }

    private Drawable clearDrawable;
    private TextChangeListener textChangeListener;

    public TextClearSupportEditText(Context context) {
        this(context, null);
    }

    public TextClearSupportEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TextClearSupportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bounds must be set here because setCompoundDrawablesRelative draws at the drawable's own
        // bounds. If the resource gives null, the button never shows.
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.abc_ic_clear_material);
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once per edit with the final text, so the listener gets
                // the whole contents rather than the changed range.
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s == null ? "" : s.toString());
                }
            }
        });
        // Super sets any layout-given text before the watcher exists, so the icon state is worked
        // out once here. A new field has no focus, so this hides the icon.
        updateClearButton();
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // All four conditions must hold. For example, a focused field holding "ab" shows the icon,
        // and the same field hides it once it loses focus.
        boolean show = clearDrawable != null && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The relative drawables come in the order start, top, end, bottom, so index 2 is the end
        // slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After updateClearButton the end slot holds the icon only while it is shown, so a hidden
        // icon takes no taps.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The hit zone is measured from the end edge. In left-to-right layout, on a 500 px
            // field with 20 px end padding and a 48 px icon, a lift at x ≥ 432 clears the field.
            // In right-to-left layout the zone runs from the left edge to start padding plus icon
            // width.
            boolean onButton = rtl
                    ? x <= getPaddingStart() + end.getBounds().width()
                    : x >= getWidth() - getPaddingEnd() - end.getBounds().width();
            if (onButton) {
                setText("");
                // Returning true keeps the lift from reaching the superclass, so it is not also
                // handled as a normal tap in the text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
