/*
 * A text view that reads its own styled attributes once, at construction, to set a text size. When
 * the external API provider enables a special style, it also applies a named text appearance. The
 * two shorter constructors delegate to the three-argument one, so applyAttributes runs once on
 * every inflation path.
 */
package ctrip.base.ui.videoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;

import unnamed.StyleableIds;

public class CTVideoPlayerTextView extends AppCompatTextView {
    public CTVideoPlayerTextView(@NonNull Context context) {
        this(context, null);
    }

    public CTVideoPlayerTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTVideoPlayerTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Views built in code without attributes skip all of this and keep the default text size.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CTVideoPlayerTextView);
            setTextSizeNumber(typedArray.getFloat(StyleableIds.CTVideoPlayerTextView_textSizeNumber, 0.0F), typedArray.getFloat(StyleableIds.CTVideoPlayerTextView_textSizeMaxMult, 0.0F));
            // The typeface name is read only when the special style is on; the provider decides
            // how to apply it.
            if (isSpecialStyleEnabled()) {
                String typeFaceName = typedArray.getString(StyleableIds.CTVideoPlayerTextView_text_style_type);
                VideoPlayerExternalApiProvider.setTextAppearance(this, typeFaceName);
            }
            typedArray.recycle();
        }
    }

    private boolean isSpecialStyleEnabled() {
        return VideoPlayerExternalApiProvider.isSpecialStyle();
    }

    public void setTextSizeNumber(float number, float dynamicScale) {
        // A zero or negative number, including the 0.0 default when the attribute is absent,
        // leaves the size untouched. For example, 14 becomes 14sp, which follows the user's font
        // scale, when the provider allows dynamic text size, and 14dp otherwise.
        if (number > 0) {
            if (VideoPlayerExternalApiProvider.userDynamicTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, number);
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, number);
            }
        }
    }
}
