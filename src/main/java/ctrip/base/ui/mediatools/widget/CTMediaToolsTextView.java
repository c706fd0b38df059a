/*
 * A TextView that reads a base text size and a font-scale limit from XML attributes and applies
 * them through setTextSizeNumber. In international mode it also applies a named text appearance
 * taken from an attribute. Code can call setTextSizeNumber directly, as the permission banner
 * does.
 */
package ctrip.base.ui.mediatools.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;

import unnamed.MediaPermissionTipResources;

public class CTMediaToolsTextView extends AppCompatTextView {
    public CTMediaToolsTextView(@NonNull Context context) {
        this(context, null);
    }

    public CTMediaToolsTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMediaToolsTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, MediaPermissionTipResources.CTMediaToolsTextView);
            // Both values default to 0 when the attribute is absent, and a size of 0 makes
            // setTextSizeNumber leave the current size untouched.
            float textSizeNumber = typedArray.getFloat(MediaPermissionTipResources.CTMediaToolsTextView_textSizeNumber, 0f);
            float textSizeMaxMult = typedArray.getFloat(MediaPermissionTipResources.CTMediaToolsTextView_textSizeMaxMult, 0f);
            setTextSizeNumber(textSizeNumber, textSizeMaxMult);
            if (isInternational()) {
                String typeName = typedArray.getString(MediaPermissionTipResources.CTMediaToolsTextView_text_style_type);
                CTMediaToolsExternalApiProvider.setTextAppearance(this, typeName);
            }
            // Recycled only after every attribute has been read, including the style type.
            typedArray.recycle();
        }
    }

    private boolean isInternational() {
        return CTMediaToolsExternalApiProvider.isInternationalSDK();
    }

    /**
     * A size of zero or less changes nothing. With dynamic text size off, DIP units ignore the
     * system font scale. With it on and a positive limit, the size is multiplied by
     * getFontScaleWithMaxLimit, for example 13 times that factor for a limit of 1.3, and set in
     * DIP so the system scale is not applied twice. Without a limit, SP units follow the system
     * font scale directly.
     */
    public void setTextSizeNumber(float textSizeNumber, float textSizeMaxMult) {
        if (textSizeNumber > 0) {
            if (CTMediaToolsExternalApiProvider.userDynamicTextSize()) {
                if (textSizeMaxMult > 0f) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeNumber * CTMediaToolsUtil.getFontScaleWithMaxLimit(textSizeMaxMult));
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNumber);
                }
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeNumber);
            }
        }
    }
}
