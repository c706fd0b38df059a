/*
 * A TextView that switches its typeface between a bold and a regular font file loaded from the
 * app's assets. Only the two-argument constructor reads the isBold attribute (default false) and
 * applies a font. The other constructors keep the default typeface until setBold is called.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.StyleableAttrs;

public class Ctrip20THFontTextView extends TextView {

    /**
     * Kept so setBold can reach the asset manager; every constructor assigns it before setBold can
     * run.
     */
    private Context mContext;

    public Ctrip20THFontTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Every call loads a fresh Typeface from assets rather than reusing one, and
     * Typeface.createFromAsset throws if the font file is absent.
     */
    public void setBold(boolean isBold) {
        Typeface typeface;
        if (isBold) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/20THbold.ttf");
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/20THregular.ttf");
        }
        this.setTypeface(typeface);
    }


    public Ctrip20THFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Ctrip20THFontTextView);
        if (ta != null) {
            boolean isBold = ta.getBoolean(StyleableAttrs.Ctrip20THFontTextView_isBold, false);
            setBold(isBold);
            // The TypedArray is recycled only after the boolean is read, because it must not be
            // used once recycled.
            ta.recycle();
        }
    }

    public Ctrip20THFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

}
