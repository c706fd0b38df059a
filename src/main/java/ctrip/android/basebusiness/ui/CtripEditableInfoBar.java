/*
 * Builds a horizontal form row: a title text view on the left, a CtripEditText in the middle, and
 * optional arrow or icon ImageViews appended to the right. The two-argument constructor reads the
 * XML attributes into the protected fields first and then calls setupChildViews, which builds the
 * children from those fields, so the order of those two calls matters. After construction, most
 * public methods forward to the inner CtripEditText or to its wrapped EditText. A separate
 * radio-selection flag is kept here and exposed through the instance getter/setter and the static
 * isBarRadioSelected.
 */
package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.basebusiness.ui.text.CtripEditText;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.DeviceUtil;

import unnamed.StyleableResources;
import unnamed.DrawableResources;
import unnamed.StyleResources;
import unnamed.ColorResources;

/**
 * 自定义文本编辑控件 可提供标题、编辑框及必填提示标志
 */

public class CtripEditableInfoBar extends LinearLayout {

    public static interface SelectCheckRoomListener {
        void sendEventCallBack(CtripEditableInfoBar paramCtripEditableInfoBar);

        void unSelectEventCallBack(CtripEditableInfoBar paramCtripEditableInfoBar);
    }

    /**
     * Fallback styles and hint color, used when the XML does not set the matching attribute.
     */
    protected final static int TITLE_DEFAULT_STYLE = StyleResources.CtripEditableInfoBarTitleTextStyle;

    protected final static int EDITTEXT_DEFAULT_STYLE = StyleResources.CtripEditTextDefaultStyle;

    protected final static int EDITTEXT_HINT_COLOR = ColorResources.common_edit_text_defalut_hint_color;

    /**
     * Read by setTitleText when deciding whether to add the required-field icon, so changing it
     * through setIsNecessary only shows after the title is set again.
     */
    protected boolean bIsNecessary;

    /**
     * Read only once, in setupChildViews, so changing it after construction adds or removes no
     * arrow.
     */
    protected boolean bHasArrow;

    protected boolean bIsNeedClear = true;

    protected Drawable mIconDrawable;
    protected int nDrawablePadding;

    protected int nTitleStyle = TITLE_DEFAULT_STYLE;

    protected String mTiltleValue;

    /**
     * Set only from attributes; through the one-argument constructor it stays 0, and that 0 is
     * what setupChildViews passes to setEditTextStyle.
     */
    protected int nEditStyle;
    protected int nEditInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * -1 is the sentinel for no limit; setupChildViews installs a LengthFilter only when this
     * differs from -1.
     */
    protected int nEditMaxLength = -1;

    protected String mHintValue;

    /**
     * Holds a color resource id, not a color value; setupChildViews resolves it with getColor
     * before handing it to the editor.
     */
    protected int nHintColor = EDITTEXT_HINT_COLOR;

    /**
     * 0 is the default for the icon size and direction, and these values are passed unchanged to
     * the title's setCompoundDrawable.
     */
    protected int nIconWidth = 0;
    protected int nIconHeight = 0;
    protected int nDrawableDirection = 0;

    protected CtripTextView mTitleTextView;
    protected CtripEditText mEditText;

    /**
     * 判断控件是否可选择
     */
    private boolean isCanSelect = true;

    private SelectCheckRoomListener mTitleViewCallBackListener;

    private boolean isRadioSelect = false;//选择状态，默认没有选择

    /**
     * Passing null attrs sends initFromAttributes down its else branch, so every field keeps its
     * initializer value except the drawable padding.
     */
    public CtripEditableInfoBar(Context context) {
        this(context, null);
    }

    /**
     * Static accessor for the private selection flag; a null bar throws NullPointerException.
     */
    public static boolean isBarRadioSelected(CtripEditableInfoBar bar) {
        return bar.isRadioSelect;
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Every value below falls back to the same default its field initializer uses, so a
            // bar whose XML omits an attribute looks the same as one built in code.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.CtripEditableInfoBar);

            bIsNecessary = typedArray.getBoolean(StyleableResources.CtripEditableInfoBar_editableinfo_is_necessary, false);
            bHasArrow = typedArray.getBoolean(StyleableResources.CtripEditableInfoBar_editableinfo_need_arrow, false);
            bIsNeedClear = typedArray.getBoolean(StyleableResources.CtripEditableInfoBar_editableinfo_need_clear, true);

            nTitleStyle = typedArray.getResourceId(StyleableResources.CtripEditableInfoBar_editableinfo_title_appearance, TITLE_DEFAULT_STYLE);
            mTiltleValue = typedArray.getString(StyleableResources.CtripEditableInfoBar_editableinfo_title_value);

            nEditStyle = typedArray.getResourceId(StyleableResources.CtripEditableInfoBar_editableinfo_edit_appearance, EDITTEXT_DEFAULT_STYLE);
            mHintValue = typedArray.getString(StyleableResources.CtripEditableInfoBar_editableinfo_hint_value);

            nEditInputType = typedArray.getInt(StyleableResources.CtripEditableInfoBar_editableinfo_inputType, InputType.TYPE_CLASS_TEXT);

            nHintColor = typedArray.getResourceId(StyleableResources.CtripEditableInfoBar_editableinfo_hint_color, EDITTEXT_HINT_COLOR);
            nEditMaxLength = typedArray.getInt(StyleableResources.CtripEditableInfoBar_editableinfo_edit_maxLength, -1);

            mIconDrawable = typedArray.getDrawable(StyleableResources.CtripEditableInfoBar_editableinfo_drawable);
            // The padding defaults to 8 dp converted to pixels, which is the same value the else
            // branch sets when there is no AttributeSet.
            nDrawablePadding = typedArray.getDimensionPixelSize(StyleableResources.CtripEditableInfoBar_editableinfo_drawable_padding,
                    DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8));

            nIconWidth = typedArray.getDimensionPixelSize(StyleableResources.CtripEditableInfoBar_editableinfo_drawable_width, 0);
            nIconHeight = typedArray.getDimensionPixelSize(StyleableResources.CtripEditableInfoBar_editableinfo_drawable_height, 0);
            nDrawableDirection = typedArray.getInt(StyleableResources.CtripEditableInfoBar_editableinfo_drawable_direction,
                    0);

            // The TypedArray is recycled only after all reads are finished, because it must not be
            // used after recycle.
            typedArray.recycle();
        } else {
            nDrawablePadding = DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8);
        }
    }

    @Override
    public void clearFocus() {
        if (null != mEditText) {
            // id of the edit text's clear button
            View clearBtn = mEditText.findViewById(257);
            // The clear button is looked up inside the editor and hidden before the base
            // clearFocus runs.
            if (null != clearBtn) {
                clearBtn.setVisibility(View.GONE);
            }
        }
        super.clearFocus();
    }

    /**
     * 获取是否可选择
     */
    public boolean getCanSelect() {
        return this.isCanSelect;
    }

    public boolean getCurrentSelectStatus() {
        return this.isRadioSelect;
    }

    /**
     * Returns the CtripEditText wrapper, while getmEditText goes one level deeper and returns the
     * EditText that the wrapper holds.
     */
    public CtripEditText getEditText() {
        return this.mEditText;
    }

    public String getEditorText() {
        return this.mEditText.getEditorText();
    }

    public CtripTextView getTitleTextView() {
        return this.mTitleTextView;
    }

    public EditText getmEditText() {
        return this.mEditText.getmEditText();
    }

    public void hideCtripKeyboard() {
        this.mEditText.hideCtripKeyboard();
    }

    /**
     * Applies the given visibility to every direct child that is an ImageView. This includes the
     * arrow from setupChildViews and each icon added by setRightEditIcon.
     */
    public void hidenRightEditIcon(int visibility) {
        for (int index = 0; index < getChildCount(); ++index) {
            View view = getChildAt(index);
            if (view instanceof ImageView) {
                ((ImageView) view).setVisibility(visibility);
            }
        }
    }

    public boolean isNecessary() {
        return this.bIsNecessary;
    }

    public void requestEditFocus() {
        if (mEditText != null) {
            mEditText.requestFocus();
            mEditText.requestFocus();
            CtripInputMethodManager.showSoftInput(mEditText.getmEditText());
        }
    }

    /**
     * Passing false disables the inner EditText. Passing true only updates the flag and does not
     * enable the field again.
     */
    public void setCanSelect(boolean canSelect) {
        this.isCanSelect = canSelect;
        if (!isCanSelect) {
            mEditText.getmEditText().setEnabled(false);
        }
    }

    public void setCleanImg(int resId) {
        this.mEditText.setCleanImg(resId);
    }

    public void setCtripKeyboard(boolean useCtripKeyboard) {
        this.mEditText.setCtripKeyboard(useCtripKeyboard);
    }

    public void setCurrentSelectStatus(boolean selected) {
        this.isRadioSelect = selected;
    }

    /**
     * A null array is ignored, so filters set earlier stay in place.
     */
    public void setEditorFilters(InputFilter[] filters) {
        if (filters != null)
            mEditText.setEditorFilters(filters);
    }

    public void setEditorHint(int resId) {
        setEditorHint(getResources().getString(resId));
    }

    public void setEditorHintColor(int color) {
        this.mEditText.setEditorHintColor(color);
    }

    public void setEditorText(String text) {
        this.mEditText.setEditorText(text);
    }

    public void setEditorTextSize(float size) {
        this.mEditText.getmEditText().setTextSize(size);
    }

    public void setEditorTextStyle(int style) {
        this.mEditText.setEditTextStyle(style);
    }

    public void setEditorWatchListener(TextWatcher watcher) {
        this.mEditText.setEditorWatchListener(watcher);
    }

    /**
     * Along with the base view, this also updates clickability, the inner EditText and the title,
     * so one call greys out or restores the whole row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setClickable(enabled);
        this.mEditText.getmEditText().setEnabled(enabled);
        this.mTitleTextView.setEnabled(enabled);
    }

    public void setInputType(int inputType) {
        this.mEditText.setInputType(inputType);
    }

    public void setIsNecessary(boolean necessary) {
        this.bIsNecessary = necessary;
    }

    /**
     * The title gets a fixed pixel width, and the editor takes all remaining width with weight 1.
     */
    public void setLabelWidth(int width) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mTitleTextView.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        this.mEditText.setLayoutParams(layoutParams);
    }

    /**
     * Both children get width 0, so space is split by weight. For example, weights 1 and 3 give
     * the title a quarter and the editor three quarters of the width left after any fixed-size
     * icon children.
     */
    public void setLayoutParams(float titleWeight, float editorWeight) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, titleWeight);
        this.mTitleTextView.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, editorWeight);
        this.mEditText.setLayoutParams(layoutParams);
    }

    public void setMaxLength(int maxLength) {
        if (this.mEditText != null)
            this.mEditText.setInputMaxLength(maxLength);
    }

    /**
     * Each call with a non-null drawable appends another ImageView after the existing children. It
     * starts INVISIBLE with a 10 dp right margin and is shown through hidenRightEditIcon; a null
     * drawable adds nothing.
     */
    public void setRightEditIcon(Drawable drawable) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (drawable != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setVisibility(ImageView.INVISIBLE);
            imageView.setImageDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = DeviceUtil.getPixelFromDip(displayMetrics, 10);
            addView(imageView, layoutParams);
        }
    }

    public void setSelectTitleViewListener(SelectCheckRoomListener selectCheckRoomListener) {
        this.mTitleViewCallBackListener = selectCheckRoomListener;
    }

    public void setSelection(int index) {
        this.mEditText.setSelection(index);
    }

    /**
     * The hint color is set after the value appearance, so the default hint color is kept whatever
     * hint color the valueStyle carries. Note that this uses the constant color, not nHintColor.
     */
    public void setTitleAndValueStyle(int titleStyle, int valueStyle) {
        setTitleStyle(titleStyle);
        getmEditText().setTextAppearance(getContext(), valueStyle);
        getmEditText().setHintTextColor(getResources().getColor(ColorResources.common_edit_text_defalut_hint_color));
    }

    public void setTitleStyle(int style) {
        this.mTitleTextView.setTextAppearance(getContext(), style);
    }

    /**
     * A resource id of 0 is ignored and leaves the current title unchanged.
     */
    public void setTitleText(int resId) {
        if (resId != 0)
            setTitleText(getResources().getString(resId));
    }

    /**
     * Runs from the constructor after initFromAttributes, so every field read here already holds
     * either its XML value or its default.
     */
    public void setupChildViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.mTitleTextView = new CtripTextView(context);
        this.mTitleTextView.setFocusable(true);
        this.mTitleTextView.setFocusableInTouchMode(true);
        // The title uses weight 1 and the editor below uses weight 2, so by default the title gets
        // one third and the editor two thirds of the width left after the arrow.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        this.mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.mTitleTextView.setTextAppearance(getContext(), this.nTitleStyle);
        if (this.mIconDrawable != null)
            this.mTitleTextView.setCompoundDrawable(this.mIconDrawable, this.nDrawableDirection, this.nIconWidth, this.nIconHeight);
        this.mTitleTextView.setCompoundDrawablePadding(this.nDrawablePadding);
        // setTitleText runs after the attribute icon is set, so for a necessary bar its
        // required-icon call comes second on the same title view.
        setTitleText(this.mTiltleValue);
        addView(this.mTitleTextView, titleLayoutParams);
        this.mEditText = new CtripEditText(context);
        this.mEditText.setEditorHint(this.mHintValue);
        this.mEditText.setInputType(this.nEditInputType);
        this.mEditText.setEditTextStyle(this.nEditStyle);
        this.mEditText.setGravity(Gravity.CENTER_VERTICAL);
        this.mEditText.setContentDescription("edit_text_description");
        // The resource id from the attributes is resolved into a color here, at setup time.
        setEditorHintColor(getResources().getColor(this.nHintColor));
        // Resource 0 removes the editor's background, so the row supplies the look.
        this.mEditText.setBackgroundResource(0);
        // A max length read from XML becomes a single LengthFilter. For example,
        // editableinfo_edit_maxLength=11 gives new LengthFilter(11), so the filter cuts typed or
        // pasted text beyond 11 characters.
        if (this.nEditMaxLength != -1) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(this.nEditMaxLength);
            mEditText.setEditorFilters(filters);
        }
        LinearLayout.LayoutParams editorLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2F);
        addView(this.mEditText, editorLayoutParams);
        // The arrow is added last with right and center-vertical gravity and no margin, which
        // places it after the editor.
        if (this.bHasArrow) {
            ImageView arrowView = new ImageView(context);
            arrowView.setImageResource(DrawableResources.common_icon_arrow);
            LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(arrowView, arrowLayoutParams);
        }
    }

    public void showClearButton(boolean show) {
        this.mEditText.showClearButton(show);
    }

    public void showCtripKeyboard() {
        this.mEditText.showCtripKeyboard();
    }

    private View.OnFocusChangeListener mCtripEditorFocusChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                if (!isBarRadioSelected(CtripEditableInfoBar.this))
                    hidenRightEditIcon(View.INVISIBLE);
            } else {
                hidenRightEditIcon(View.VISIBLE);
            }
        }
    };

    private TextWatcher mRoomInputTextWatch = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            showClearButton(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * initFromAttributes must come before setupChildViews, because the child views are styled from
     * the fields it fills in.
     */
    public CtripEditableInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);

        setupChildViews(context);
    }

    public void setCleanImg(int resId, int width, int height) {
        mEditText.setCleanImg(resId, width, height);
    }

    public void setCtripKeyboard(boolean visible, View mEditText) {
        this.mEditText.setCtripKeyboard(visible, mEditText);
    }

    public void setEditorHint(String hintValue) {
        mEditText.setEditorHint(hintValue);
    }

    public void setTitleText(String titleValue) {
        // The required icon is added only when bIsNecessary is true at the time of this call.
        // Setting the text does not remove an icon that was added earlier.
        if (bIsNecessary)
            mTitleTextView.setCompoundDrawable(getResources().getDrawable(DrawableResources.common_icon_required), 0, 0, 0);

        mTitleTextView.setText(titleValue);
    }

    public void setCtripKeyboard(boolean visible, int inputType, View mEditText) {
        this.mEditText.setCtripKeyboard(visible, inputType, mEditText);
    }

    public void setCtripKeyboard(boolean visible, CtripKeyboardType keyboardType, View mEditText) {
        this.mEditText.setCtripKeyboard(visible, keyboardType, mEditText);
    }

}
