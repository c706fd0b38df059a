/*
 * Provides an autocomplete text field whose text and hint may be given as "key." localization
 * keys. These are shown as the strings Shark returns for the view's Shark application id.
 * SharkApplicationHelper, built in init, supplies that id and carries it through saved instance
 * state. Text keys are translated in setText and hint keys in invalidate. Keys set before the
 * helper exists are held and replayed by init. On MIUI and vivo devices at API 35 or newer, a
 * TextView line-height method is also switched off through reflection.
 */
package com.ctrip.ibu.localization.shark.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.appid.SharkApplicationHelper;
import com.ctrip.ibu.localization.shark.sharkeditor.I18nEditEventProxy;
import com.ctrip.ibu.localization.shark.sharkeditor.RomUtils;
import com.ctrip.ibu.localization.shark.sharkeditor.SharkEditor;
import com.ctrip.ibu.localization.shark.util.I18nConstant;
import com.ctrip.ibu.localization.shark.util.I18nViewUtil;

import java.lang.reflect.Method;

public class I18nAutoCompleteTextView extends AppCompatAutoCompleteTextView implements II18nView {
    /**
     * Holds a key given to setText while sharkApplicationHelper is still null, which can happen
     * when the superclass constructor sets XML text. Having no initializer, the field keeps that
     * value after super() returns, and init replays it.
     */
    private CharSequence cachedText;
    /**
     * The last key that setText translated; getI18nKey returns it.
     */
    private String textKey;
    /**
     * The original hint key, kept here because invalidate replaces the hint with its translation.
     */
    private String hintKey;
    private I18nEditEventProxy eventProxy;
    private SharkApplicationHelper sharkApplicationHelper;

    public I18nAutoCompleteTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public I18nAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public I18nAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * android 15 字体行间距适配，目前只针对部分小米和vivo分机，针对android 15以上的版本生效，15以下没有这个方法
     */
    private void handleAndroid15() {
        if (isTargetRom()) { // 只有小米和vivo才进行处理
            if (Build.VERSION.SDK_INT >= 35) {
                try {
                    // Looked up and called by reflection. If either step fails, the stack trace is
                    // printed and nothing else changes.
                    Method mtd = TextView.class.getDeclaredMethod("setLocalePreferredLineHeightForMinimumUsed", boolean.class);
                    mtd.setAccessible(true);
                    mtd.invoke(this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        handleAndroid15();

        sharkApplicationHelper = SharkApplicationHelper.create(
                context,
                attrs,
                defStyleAttr,
                defaultSharkApplicationId());

        // Replays a key cached during superclass construction, now that the helper can supply the
        // application id.
        if (!TextUtils.isEmpty(cachedText)) {
            setText(cachedText);
            cachedText = null;
        }

        // Runs the invalidate override so that a hint key from XML is translated once the helper
        // exists.
        invalidate();
    }

    private boolean isModifyHint() {
        // True when the current hint is non-empty and starts with "key.".
        return getHint() != null && getHint().length() != 0 && I18nViewUtil.getInstance().isMultiLanKey(getHint().toString());
    }

    private boolean isTargetRom() {
        return RomUtils.isMiuiRom() || RomUtils.isVivoRom();
    }

    @Override
    public String defaultSharkApplicationId() {
        return I18nConstant.INSTANCE.getDefaultSharkID();
    }

    public String getHintKey() {
        return hintKey;
    }

    @Override
    public Context getI18nContext() {
        return getContext();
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
    public void invalidate() {
        // The helper check matters because invalidate can run from the superclass constructor,
        // before init. Once translated, the hint no longer starts with "key." unless the
        // translation itself does, so later calls leave it alone.
        if (isModifyHint() && sharkApplicationHelper != null) {
            CharSequence cacheHint = getHint();
            hintKey = cacheHint.toString();
            String cacheHint2 = Shark.getStringWithAppid(getSharkApplicationId(), hintKey);
            // A result that still looks like a key counts as missing, and the key remains as the
            // hint. When the editor is enabled, the hint comes from SharkEditor's form of the key
            // text instead of the plain translation.
            if (!I18nViewUtil.getInstance().isMultiLanKey(cacheHint2)) {
                setHint(SharkEditor.INSTANCE.getEnable()
                        ? SharkEditor.INSTANCE.getTextWithoutBindID(cacheHint.toString())
                        : cacheHint2);
            }
        }
        super.invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only state written by onSaveInstanceState carries the Shark id. Any other state goes
        // straight to the superclass.
        if (state instanceof II18nView.SavedState) {
            II18nView.SavedState ss = (II18nView.SavedState) state;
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
        // Wraps the superclass state so the application id and the attribute flag survive the view
        // being recreated.
        II18nView.SavedState savedState = new II18nView.SavedState(ss);
        savedState.sharkAppid = sharkApplicationHelper.getSharkApplicationId();
        savedState.attrIdEnable = sharkApplicationHelper.sharkApplicationIdAttrEnable();
        return savedState;
    }

    @Override
    public void setPreviewText(String text) {
        // A preview replaces the hint rather than the text.
        setHint(text);
    }

    @Override
    public void setSharkApplicationId(String sharkAppid) {
        sharkApplicationHelper.setSharkApplicationId(sharkAppid);
    }

    @Override
    public void setText(CharSequence i18nKey, BufferType type) {
        // Null or empty input clears the text. Non-key text, and any text shown in a layout
        // editor, is displayed exactly as given.
        if (TextUtils.isEmpty(i18nKey)) {
            super.setText("", type);
            return;
        }

        if (!I18nViewUtil.getInstance().isMultiLanKey(i18nKey.toString()) || isInEditMode()) {
            super.setText(i18nKey, type);
            return;
        }
        // Before init, the key is cached and the field is left empty. init then calls setText
        // again with the cached key.
        if (sharkApplicationHelper == null) {
            cachedText = i18nKey;
            super.setText("", type);
            return;
        }
        // For example, "key.search.city" is stored as textKey, and the string Shark returns for it
        // is what the view displays.
        textKey = i18nKey.toString();
        super.setText(Shark.getStringWithAppid(getSharkApplicationId(), i18nKey.toString()), type);
    }

    @Override
    public boolean sharkApplicationIdAttrEnable() {
        return sharkApplicationHelper.sharkApplicationIdAttrEnable();
    }
}
