/*
 * A text view whose XML attributes set its text size from a design-spec number with a cap
 * multiplier, and apply a named text style, both through CTImageEditorStyleUtil. Each of the three
 * constructors ends in the three-argument one, which reads the attributes once after the
 * superclass is set up.
 */
package ctrip.base.ui.imageeditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.imageeditor.util.CTImageEditorStyleUtil;

import unnamed.CTFilterSelectSeekBarAttrs;

/**
 * Description 文字 View
 */
public class CTImageEditorTextView extends AppCompatTextView {

    public CTImageEditorTextView(@NonNull Context context) {
        this(context, null);
    }

    public CTImageEditorTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditorTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A view built in code has no attributes, so it keeps the default size and appearance
            // until setTextSizeNumber is called. Missing floats read as 0 and a missing style
            // reads as null, and both are still passed on.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CTFilterSelectSeekBarAttrs.CTImageEditorTextView);
            float textSizeNumber = typedArray.getFloat(CTFilterSelectSeekBarAttrs.CTImageEditorTextView_textSizeNumber, 0f);
            float maxMult = typedArray.getFloat(CTFilterSelectSeekBarAttrs.CTImageEditorTextView_textSizeMaxMult, 0f);
            String textStyleType = typedArray.getString(CTFilterSelectSeekBarAttrs.CTImageEditorTextView_text_style_type);
            setTextSizeNumber(textSizeNumber, maxMult);
            CTImageEditorStyleUtil.setTextAppearance(this, textStyleType);
            // Recycling hands the array back to the framework, so it must come after every read
            // above.
            typedArray.recycle();
        }
    }

    /**
     * 设置屏幕设计稿字号参数的方法
     * @param numberSize 设计稿参数
     * @param maxMult 最多乘的数
     */
    public void setTextSizeNumber(float numberSize, float maxMult){
        CTImageEditorStyleUtil.setTextViewSizeNumber(this, numberSize, maxMult);
    }
}
