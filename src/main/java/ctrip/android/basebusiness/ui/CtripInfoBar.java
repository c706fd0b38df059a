package ctrip.android.basebusiness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An information row: a label on the left and its value on the right. Subclasses lay the two
 * out in initFromAttributes, which runs while the row is built.
 */
public class CtripInfoBar extends LinearLayout {

    protected TextView mLabelText;
    protected TextView mValueText;
    /** Fixed label width in pixels; 0 leaves the width to the subclass. */
    protected int mLabelTexWidth;

    public CtripInfoBar(Context context) {
        this(context, null);
    }

    public CtripInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLabelText = new TextView(context);
        mLabelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLabelText.setTextColor(0xFF333333);
        addView(mLabelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mValueText = new TextView(context);
        mValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mValueText.setTextColor(0xFF666666);
        mValueText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Width 0 with weight 1 gives the value all the space the label leaves.
        addView(mValueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // This runs from the constructor, before a subclass's field initializers and constructor
        // body. Overrides should use only fields set by this class.
        initFromAttributes(context, attrs, 0);
    }

    /**
     * Takes the label from android:text and a fixed label width from android:minWidth, when the
     * layout gives them.
     */
    public void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }
        // Read by namespace directly, not through a styleable array.
        String androidNs = "http://schemas.android.com/apk/res/android";
        // A reference such as @string/x gives its id. A literal gives 0 and is read as a string
        // below.
        int textRes = attrs.getAttributeResourceValue(androidNs, "text", 0);
        if (textRes != 0) {
            mLabelText.setText(textRes);
        } else {
            String text = attrs.getAttributeValue(androidNs, "text");
            if (text != null) {
                mLabelText.setText(text);
            }
        }
        // Used only to test for presence. The LinearLayout's own constructor also applies
        // android:minWidth to the whole bar.
        String minWidth = attrs.getAttributeValue(androidNs, "minWidth");
        if (minWidth != null) {
            int[] set = {android.R.attr.minWidth};
            android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, set, defStyle, 0);
            // Units are converted to pixels; 80dp at density 2.0 gives 160.
            mLabelTexWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
    }
}
