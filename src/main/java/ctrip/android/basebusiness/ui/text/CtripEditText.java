/*
 * Puts a CtripKeyboardEditText and an ImageView clear button in a horizontal row, with the field
 * taking all the width the button leaves. The button's visibility is worked out in one place,
 * updateClearButton. It runs on each text change, focus change, enable change and showClearButton
 * call. Caller filters are kept apart from the length limit, and applyFilters merges the two each
 * time either changes. Most other methods hand straight over to the inner field, including the
 * keyboard methods, which use the field's own keyboard support.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;

/**
 * An input field with a clear button (view id 257) at its end: the button shows while the field
 * has focus and text, and empties the field. The field can use the app's own number keyboard.
 */
public class CtripEditText extends LinearLayout {

    /**
     * A fixed id, so other code can find the button with findViewById.
     */
    public static final int CLEAR_BUTTON_ID = 257;

    private final CtripKeyboardEditText mEditText;
    private final ImageView mClearButton;
    private boolean mShowClearButton = true;
    /**
     * The caller's filters; applyFilters adds the length limit after them.
     */
    private InputFilter[] mEditorFilters = new InputFilter[0];
    /**
     * Negative means no length limit.
     */
    private int mMaxLength = -1;

    public CtripEditText(Context context) {
        this(context, null);
    }

    public CtripEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new CtripKeyboardEditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 makes the field fill whatever the 24dp button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mClearButton = new ImageView(context);
        mClearButton.setId(CLEAR_BUTTON_ID);
        mClearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClearButton.setVisibility(GONE);
        // 24dp in pixels: at density 2 this is 48px.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mClearButton, new LayoutParams(size, size));
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which hides the button again.
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // A view holds only one focus listener, so setting another on the field from getmEditText
        // would stop these updates.
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        // Shown only when allowed, enabled, focused and non-empty; losing any one of these hides
        // it.
        boolean show = mShowClearButton && isEnabled() && mEditText.hasFocus() && !TextUtils.isEmpty(mEditText.getText());
        mClearButton.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public String getEditorText() {
        return mEditText.getText() == null ? "" : mEditText.getText().toString();
    }

    public void setEditorText(String text) {
        mEditText.setText(text);
    }

    public void setEditorHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setEditorHintColor(int color) {
        mEditText.setHintTextColor(color);
    }

    /** A text appearance style for the field; 0 keeps the current look. */
    public void setEditTextStyle(int styleResId) {
        if (styleResId != 0) {
            mEditText.setTextAppearance(getContext(), styleResId);
        }
    }

    public void setEditorWatchListener(TextWatcher watcher) {
        // Watchers are added, not replaced, so each one stays on the field until removed there.
        if (watcher != null) {
            mEditText.addTextChangedListener(watcher);
        }
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setSelection(int index) {
        int length = mEditText.getText() == null ? 0 : mEditText.getText().length();
        // Clamped into the text: with 5 characters, 9 becomes 5 and -1 becomes 0.
        mEditText.setSelection(Math.max(0, Math.min(index, length)));
    }

    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // mEditText is still null when the constructor calls setGravity before the field is
        // created, so only the row is set then.
        if (mEditText != null) {
            mEditText.setGravity(gravity);
        }
    }

    public void setEditorFilters(InputFilter[] filters) {
        // null clears the caller's filters but keeps the length limit.
        mEditorFilters = filters == null ? new InputFilter[0] : filters;
        applyFilters();
    }

    /** Limits the text to this many characters, on top of the other filters. */
    public void setInputMaxLength(int maxLength) {
        mMaxLength = maxLength;
        applyFilters();
    }

    private void applyFilters() {
        // Rebuilt from scratch each time, so repeated setInputMaxLength calls leave a single
        // LengthFilter, placed after the caller's filters.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(mEditorFilters));
        // A limit of 0 allows no text at all; -1 or below adds no limit.
        if (mMaxLength >= 0) {
            filters.add(new InputFilter.LengthFilter(mMaxLength));
        }
        mEditText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** The picture of the clear button; 0 keeps the current one. */
    public void setCleanImg(int drawableResId) {
        if (drawableResId != 0) {
            mClearButton.setImageResource(drawableResId);
        }
    }

    /** The clear button's picture at width x height pixels (0 keeps that side's size). */
    public void setCleanImg(int drawableResId, int width, int height) {
        setCleanImg(drawableResId);
        // The button was added with LinearLayout params, so the cast holds.
        LayoutParams params = (LayoutParams) mClearButton.getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        // Setting the params again is what makes the new size take effect.
        mClearButton.setLayoutParams(params);
    }

    public void showClearButton(boolean show) {
        mShowClearButton = show;
        // Takes effect at once, so turning it off hides a visible button.
        updateClearButton();
    }

    public void setCtripKeyboard(boolean useCtripKeyboard) {
        mEditText.setCtripKeyboard(useCtripKeyboard);
    }

    public void setCtripKeyboard(boolean useCtripKeyboard, View rootView) {
        mEditText.setCtripKeyboard(useCtripKeyboard, rootView);
    }

    public void setCtripKeyboard(boolean useCtripKeyboard, int keyboardType, View rootView) {
        mEditText.setCtripKeyboard(useCtripKeyboard, keyboardType, rootView);
    }

    public void setCtripKeyboard(boolean useCtripKeyboard, CtripKeyboardType keyboardType, View rootView) {
        mEditText.setCtripKeyboard(useCtripKeyboard, keyboardType, rootView);
    }

    public void showCtripKeyboard() {
        mEditText.showCtripKeyboard();
    }

    public void hideCtripKeyboard() {
        mEditText.hideCtripKeyboard();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        // Disabling also hides the clear button, since updateClearButton checks isEnabled.
        updateClearButton();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus asked of the row goes to the field, so focusing this view lets the user type
        // straight away.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }
}
