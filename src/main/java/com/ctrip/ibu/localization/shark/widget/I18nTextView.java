/*
 * A text view that shows localized text: text given as a localization key is replaced by the
 * string Shark resolves under the view's Shark application id. Text set through
 * setText(CharSequence) or the key overloads reaches the setText(CharSequence, BufferType)
 * override. That override shows plain strings directly, and for key-shaped strings it shows the
 * lookup result and records the key in textKey. init passes the attributes to LineSpacingHelper
 * and builds the SharkApplicationHelper. Because of that, a key set by the superclass constructor
 * before init is kept in cachedText and resolved there. The helper's id and flag are saved and
 * restored with the view state, and setTextAppearance calls LineSpacingHelper again.
 */
package com.ctrip.ibu.localization.shark.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.appid.SharkApplicationHelper;
import com.ctrip.ibu.localization.shark.sharkeditor.I18nEditEventProxy;
import com.ctrip.ibu.localization.shark.util.I18nConstant;
import com.ctrip.ibu.localization.shark.util.I18nViewUtil;

import unnamed.LineSpacingHelper;

public class I18nTextView extends AppCompatTextView implements II18nView {
    private Context context;
    private I18nEditEventProxy eventProxy;
    /**
     * This field has no initializer, so a value that setText stores here during the superclass
     * constructor is not cleared when field initialization runs after super returns.
     */
    private CharSequence cachedText;
    private SharkApplicationHelper sharkApplicationHelper;
    /**
     * Holds the last resolved key. It is null until key-shaped text or the String key overload
     * sets it, and the resource-id overload leaves it alone.
     */
    private String textKey;

    public I18nTextView(Context context) {
        super(context);
        this.context = context;
        init(context, null, 0);
    }

    public I18nTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public I18nTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int sStyle) {
        // LineSpacingHelper receives the same attributes and style as the superclass before the
        // Shark helper is created.
        LineSpacingHelper.applyLineSpacing(this, attrs, sStyle);
        // Must exist before the cached text is applied again, because resolving a key calls
        // getSharkApplicationId.
        sharkApplicationHelper = SharkApplicationHelper.create(context, attrs, sStyle, defaultSharkApplicationId());

        if (!TextUtils.isEmpty(cachedText)) {
            setText(cachedText);
            cachedText = null;
        }
    }

    @Override
    public String defaultSharkApplicationId() {
        return I18nConstant.INSTANCE.getDefaultSharkID();
    }

    @Override
    public Context getI18nContext() {
        return context;
    }

    @Override
    public String getI18nKey() {
        return textKey;
    }

    @Override
    public String getI18nText() {
        return Shark.getStringWithAppid(getSharkApplicationId(), getI18nKey());
    }

    @Override
    public TextView getI18nView() {
        return this;
    }

    @Override
    public String getSharkApplicationId() {
        return sharkApplicationHelper.getSharkApplicationId();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a state wrapped by onSaveInstanceState restores the app id; any other Parcelable
        // goes to the superclass alone.
        if (state instanceof II18nView.SavedState) {
            II18nView.SavedState ss = (II18nView.SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            sharkApplicationHelper.onRestoreInstanceState(ss.sharkAppid, ss.attrIdEnable);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        II18nView.SavedState ss = new II18nView.SavedState(superState);
        ss.sharkAppid = sharkApplicationHelper.getSharkApplicationId();
        ss.attrIdEnable = sharkApplicationHelper.sharkApplicationIdAttrEnable();
        return ss;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility") public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setPreviewText(String text) {
        setText(text);
    }

    @Override
    public void setSharkApplicationId(String sharkAppid) {
        sharkApplicationHelper.setSharkApplicationId(sharkAppid);
    }

    public void setText(@StringRes int resId, Object... formatArgs) {
        // Resolves the resource and shows the result through setText(CharSequence); textKey keeps
        // its earlier value.
        setText(Shark.getStringWithAppid(getSharkApplicationId(), resId, formatArgs));
    }

    public void setText(String key, Object... formatArgs) {
        // The call below matches TextView.setText(CharSequence) rather than this varargs overload,
        // so the formatted result is still checked for key shape.
        this.textKey = key;
        setText(Shark.getStringWithAppid(getSharkApplicationId(), key, formatArgs));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // Null and empty text both become an empty string without touching textKey.
        if (TextUtils.isEmpty(text)) {
            super.setText("", type);
            return;
        }
        // Text that is not key-shaped is shown as given, and in the layout editor keys stay raw
        // because no lookup runs.
        if (!I18nViewUtil.getInstance().isMultiLanKey(text.toString()) || isInEditMode()) {
            super.setText(text, type);
            return;
        }

        if (sharkApplicationHelper == null) { // called from the super constructor before init; applied later in init
            this.cachedText = text;
            super.setText("", type);
            return;
        }

        // textKey changes only here, when key-shaped text is resolved.
        this.textKey = text.toString();
        super.setText(Shark.getStringWithAppid(getSharkApplicationId(), text.toString()), type);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // LineSpacingHelper runs after the superclass has applied the appearance, so whatever it
        // sets is not overwritten by the style change.
        super.setTextAppearance(context, resId);
        LineSpacingHelper.applyLineSpacingFromStyle(this, resId);
    }

    @Override
    public boolean sharkApplicationIdAttrEnable() {
        return sharkApplicationHelper.sharkApplicationIdAttrEnable();
    }
}
