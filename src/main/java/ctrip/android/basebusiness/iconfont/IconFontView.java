package ctrip.android.basebusiness.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws one glyph of an icon font: the code is the glyph's character (for
 * example "\ue020"), the family the raw resource of the font.
 */
public class IconFontView extends AppCompatTextView {

    public IconFontView(Context context) {
        super(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCode(String code) {
        // The character shows as an icon only after setFamily has applied the icon font.
        setText(code);
    }

    /**
     * Uses the font in res/raw with this id; 0 or an unreadable font keeps the current typeface.
     */
    public void setFamily(int rawResId) {
        // Typefaces come from the shared cache, so views using the same font share one instance.
        Typeface typeface = CtripIconFont.instance().parseIconFont(getContext(), rawResId);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
