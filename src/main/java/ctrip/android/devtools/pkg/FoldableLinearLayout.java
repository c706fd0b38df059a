/*
 * A LinearLayout that puts a clickable title at index 0 and shows or hides every other child. The
 * title text and the starting folded state come from XML attributes. Clicking the title, or
 * calling fold or unfold, sets the shared unfolded flag, and updateChildVisibility then makes each
 * child other than the title VISIBLE or GONE. Children from XML are added after the constructor,
 * so each layout pass posts a visibility update that brings them in line with the flag. The view
 * also gets a black border as its background.
 */
package ctrip.android.devtools.pkg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import unnamed.DevToolsPkgStyleable;

/**
 * Desc: 可折叠的Layout
 */
public class FoldableLinearLayout extends LinearLayout {

    /**
     * Converts a dip value to pixels using the application's display metrics rather than this
     * view's context; for example, 1 dip on a screen with density 3.0 gives about 3 px.
     */
    public static int getPixelFromDip(float scale) {
        return DeviceUtil.getPixelFromDip(
                FoundationContextHolder.getApplication().getResources().getDisplayMetrics(), scale);
    }

    public FoldableLinearLayout(Context context) {
        this(context, null);
    }

    public FoldableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * These initializers run right after super(), before the attribute reads in the constructor
     * body can overwrite them.
     */
    public String tag = "";
    public TextView titleView = null;
    /**
     * Read by updateChildVisibility and flipped by clicks on the title; it stays true unless the
     * XML attribute sets it otherwise.
     */
    public boolean unfolded = true;

    public FoldableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, DevToolsPkgStyleable.DevToolsPKGFoldableLinearLayout);
            tag = typedArray.getString(DevToolsPkgStyleable.DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutTag);
            // getString returns null when the attribute is unset; this keeps tag non-null for the
            // title's setText.
            tag = tag != null ? tag : "";
            // The current value, true, is the default used when the attribute is absent.
            unfolded = typedArray.getBoolean(DevToolsPkgStyleable.DevToolsPKGFoldableLinearLayout_pkgfoldableLinearLayoutInitUnfold, unfolded);
            // recycle hands the TypedArray back for reuse, so it must not be read after this line.
            typedArray.recycle();
        }

        titleView = new TextView(context);
        titleView.setText(tag);
        // The padding is in raw pixels, while the text size below is in dip.
        titleView.setPadding(10, 10, 0, 10);
        LayoutParams titleLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(0xff333333);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setOnClickListener(toggleListener);

        // 点击反馈背景
        StateListDrawable drawable = new StateListDrawable();
        // The negated attribute matches any state that is not pressed; the two entries exclude
        // each other, so their order makes no difference.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(0xffaaaaaa));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xff888888));
        titleView.setBackground(drawable);

        // Index 0 places the title ahead of all children, including those XML inflation adds
        // later, which are appended after it.
        addView(titleView, 0);

        // 加边框
        int strokePixel = isInEditMode() ? 2 : getPixelFromDip(1);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(strokePixel, 0xff000000);
        setBackground(border);
    }

    /**
     * Although it is declared after the constructor, this initializer runs right after super(), so
     * the listener is already set when the constructor attaches it to titleView.
     */
    public OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            unfolded = !unfolded;
            updateChildVisibility();
        }
    };

    /**
     * 展开
     */
    public void unfold() {
        unfolded = true;
        updateChildVisibility();
    }

    /**
     * 折叠
     */
    public void fold() {
        unfolded = false;
        updateChildVisibility();
    }

    /**
     * Only children whose visibility differs are changed, and requestLayout runs only then.
     * Without this check, the update posted from onLayout would start a new layout pass each time,
     * without end. For example, folding with two content children hides both and relayouts once,
     * and the next posted update changes nothing.
     */
    public final void updateChildVisibility() {
        int tot = getChildCount();
        boolean relayout = false;
        for (int i = 0; i < tot; i++) {
            View v = getChildAt(i);
            if (v != titleView) {
                int visibility = unfolded ? VISIBLE : GONE;
                if (v.getVisibility() != visibility) {
                    v.setVisibility(visibility);
                    relayout = true;
                }
            }
        }
        if (relayout) {
            requestLayout();
        }
    }

    /**
     * One shared Runnable, so repeated posts all reuse this same instance.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateChildVisibility();
        }
    };

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after this pass ends, so children added after construction also pick up the flag;
        // the change check in updateChildVisibility stops the post and layout cycle once the
        // children match.
        post(updateRunnable);
    }
}
