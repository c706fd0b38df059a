/*
 * Reads lineSpacingExtra for a TextView from a style or from the textAppearance in its XML
 * attributes, and sets it as the extra line spacing. The current spacing multiplier is kept. Each
 * TypedArray is recycled in a finally block. The two apply methods log any exception instead of
 * rethrowing it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * Reflect 内与 textAppearance 相关的行高解析。
 */
public class LineSpacingHelper {
    /**
     * One-element attribute arrays, so every lookup below uses index 0.
     */
    public static final int[] TEXT_APPEARANCE_ATTRS = {android.R.attr.textAppearance};
    public static final int[] LINE_SPACING_ATTRS = {android.R.attr.lineSpacingExtra};

    /**
     * 从 {@code android.R.attr.textAppearance} 指向的样式解析 {@code lineSpacingExtra}（px 数值）；
     * 无有效样式时为 {@code 0}。
     */
    public static float getLineSpacingFromStyle(Context context, @Nullable AttributeSet attrs, int defStyleRes) {
        TypedArray textAppearance = null;
        TypedArray textAppearanceValue = null;
        try {
            textAppearance = context.obtainStyledAttributes(attrs, TEXT_APPEARANCE_ATTRS, defStyleRes, 0);
            int styleId = textAppearance.getResourceId(0, -1);
            // With no textAppearance reference, the method returns 0 without reading a second
            // array.
            if (styleId == -1) {
                return 0f;
            }
            textAppearanceValue = context.obtainStyledAttributes(styleId, LINE_SPACING_ATTRS);
            return getLineSpacingFromArray(textAppearanceValue);
        } finally {
            if (textAppearance != null) {
                textAppearance.recycle();
            }
            if (textAppearanceValue != null) {
                textAppearanceValue.recycle();
            }
        }
    }

    /** 读取 {@code lineSpacingExtra}；未以资源引用给出时为 {@code 0}。 */
    public static float getLineSpacingFromArray(TypedArray array) {
        if (array == null) {
            return 0f;
        }
        int id = array.getResourceId(0, -1);
        // A literal dimension has no resource id, so only a resource reference gives a non-zero
        // result.
        if (id == -1) {
            return 0f;
        }
        // getDimension converts the referenced value to pixels for the current display metrics.
        return array.getDimension(0, 0f);
    }

    /** 从 style 里 {@code lineSpacingExtra} 属性覆盖行间距。 */
    public static void applyLineSpacingFromStyle(TextView textView, @StyleRes int styleId) {
        TypedArray ta = null;
        try {
            ta = textView.getContext().obtainStyledAttributes(styleId, LINE_SPACING_ATTRS);
            // Passes the current multiplier back in, so only the extra spacing changes.
            textView.setLineSpacing(getLineSpacingFromArray(ta), textView.getLineSpacingMultiplier());
        } catch (Exception e) {
            Logger.log(LineSpacingHelper.class.getSimpleName(), e.getMessage(), e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * XML 已显式设置行间距时跳过；否则从 {@code attrs} 的 textAppearance 解析。
     */
    public static void applyLineSpacing(TextView textView, @Nullable AttributeSet attrs, int defStyleRes) {
        // Only a positive extra skips the lookup; zero or negative spacing is replaced by the
        // style's value.
        if (textView.getLineSpacingExtra() > 0) {
            return;
        }
        try {
            textView.setLineSpacing(
                    getLineSpacingFromStyle(textView.getContext(), attrs, defStyleRes),
                    textView.getLineSpacingMultiplier());
        } catch (Exception e) {
            Logger.log(LineSpacingHelper.class.getSimpleName(), e.getMessage(), e);
        }
    }
}
