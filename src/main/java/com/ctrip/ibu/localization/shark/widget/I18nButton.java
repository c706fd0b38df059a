/*
 * Provides a button whose text may be set as a "key." localization key, displayed as the string
 * Shark returns for the view's Shark application id. SharkApplicationHelper, created in init,
 * supplies that id and is written into, and read back from, saved instance state. Keys set before
 * the helper exists are cached and replayed by init. LineSpacingHelper applies line spacing from
 * the construction attributes and again whenever a text appearance is applied. The varargs setText
 * overloads format a key or resource with parameters before it is displayed.
 */
package com.ctrip.ibu.localization.shark.widget;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.appid.SharkApplicationHelper;
import com.ctrip.ibu.localization.shark.sharkeditor.I18nEditEventProxy;
import com.ctrip.ibu.localization.shark.util.I18nConstant;
import com.ctrip.ibu.localization.shark.util.I18nViewUtil;

import unnamed.LineSpacingHelper;

public class I18nButton extends AppCompatButton implements II18nView {
    /**
     * Holds a key that setText received while the helper was still null, for example from the
     * superclass constructor. With no initializer, the field keeps that value after super()
     * returns.
     */
    private CharSequence cachedText;
    private String textKey;
    private I18nEditEventProxy eventProxy;
    private SharkApplicationHelper sharkApplicationHelper;
    /**
     * The context given at construction; getI18nContext returns it.
     */
    private Context context;

    public I18nButton(Context context) {
        super(context);
        this.context = context;
        init(context, null, 0);
    }

    public I18nButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    public I18nButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Line spacing from the XML attributes and default style is applied before the helper is
        // created.
        LineSpacingHelper.applyLineSpacing(this, attrs, defStyleAttr);

        sharkApplicationHelper = SharkApplicationHelper.create(
                context,
                attrs,
                defStyleAttr,
                defaultSharkApplicationId());

        // Replays the cached key now that getSharkApplicationId can answer.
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
        if (state instanceof II18nView.SavedState) {
            II18nView.SavedState ss = (II18nView.SavedState) state;
            // Unwraps the superclass state first, then restores the Shark id and attribute flag
            // recorded by onSaveInstanceState.
            super.onRestoreInstanceState(ss.getSuperState());
            sharkApplicationHelper.onRestoreInstanceState(
                    ss.sharkAppid,
                    ss.attrIdEnable
            );
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable ss = super.onSaveInstanceState();
        II18nView.SavedState savedState = new II18nView.SavedState(ss);
        savedState.sharkAppid = sharkApplicationHelper.getSharkApplicationId();
        savedState.attrIdEnable = sharkApplicationHelper.sharkApplicationIdAttrEnable();
        return savedState;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setPreviewText(String text) {
        // Resolves to the single-argument TextView setText, which reaches the override below, so a
        // "key." string is translated and any other text is shown unchanged.
        setText(text);
    }

    @Override
    public void setSharkApplicationId(String sharkAppid) {
        sharkApplicationHelper.setSharkApplicationId(sharkAppid);
    }

    @Override
    public void setText(CharSequence i18nKey, BufferType type) {
        if (TextUtils.isEmpty(i18nKey)) {
            super.setText("", type);
            return;
        }

        // Non-key text and layout-editor previews are shown as given, and textKey is left
        // untouched.
        if (!I18nViewUtil.getInstance().isMultiLanKey(i18nKey.toString()) || isInEditMode()) {
            super.setText(i18nKey, type);
            return;
        }
        // Before init runs, the key is parked and the button shows empty text until init replays
        // it.
        if (sharkApplicationHelper == null) {
            cachedText = i18nKey;
            super.setText("", type);
            return;
        }
        textKey = i18nKey.toString();
        super.setText(Shark.getStringWithAppid(getSharkApplicationId(), i18nKey.toString()), type);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Applies the style's line spacing after the superclass has applied the rest of the
        // appearance.
        LineSpacingHelper.applyLineSpacingFromStyle(this, resId);
    }

    @Override
    public boolean sharkApplicationIdAttrEnable() {
        return sharkApplicationHelper.sharkApplicationIdAttrEnable();
    }

    public void setText(@StringRes int resId, Object... params) {
        // Formats the resource for this view's application id. The result passes through the
        // key-aware setText, where non-key text is shown unchanged.
        setText(Shark.getStringWithAppid(getSharkApplicationId(), resId, params));
    }

    public void setText(String i18nKey, Object... params) {
        // The raw key is recorded here because the formatted result is usually not a key, so the
        // key-aware setText would not record it. For example, setText("key.items", 3) keeps
        // "key.items" as the key and displays the formatted string.
        this.textKey = i18nKey;
        setText(Shark.getStringWithAppid(getSharkApplicationId(), i18nKey, params));
    }
}
