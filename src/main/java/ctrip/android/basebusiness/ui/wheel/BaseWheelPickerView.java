package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text rows, chosen by index. Built on the platform NumberPicker; the rows are given as
 * WheelPickerItems and the two lines around the selected row can be inset from the sides.
 */
public class BaseWheelPickerView extends NumberPicker {

    /** One row: the value it stands for and the text shown. */
    public static class WheelPickerItem {
        public String value;
        public String label;
    }

    public interface OnValueChangeListener {
        void onValueChange(BaseWheelPickerView picker, int oldVal, int newVal);
    }

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerMarginLeft;
    private int dividerMarginRight;

    public BaseWheelPickerView(Context context) {
        super(context);
        init();
    }

    public BaseWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps the inner text field from taking focus, so rows are chosen by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        dividerPaint.setColor(0xFFDDDDDD);
        // Example: 0.5 dp at density 3 gives a 1.5 px line.
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The lines are drawn here instead, so that they can be inset.
            setSelectionDividerHeight(0);
        }
        // Makes sure onDraw runs, so the inset lines are drawn.
        setWillNotDraw(false);
    }

    /**
     * Wraps the listener so that it receives this view. Null removes the listener.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(BaseWheelPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * Shows these rows, keeping the selected index where it still exists (else the last row).
     */
    public void refreshByNewDisplayedValues(List<WheelPickerItem> items) {
        int count = items == null ? 0 : items.size();
        // There is always at least one row, since the range needs max >= min. An empty or null
        // list gives one blank row over the range 0..0.
        String[] labels = new String[Math.max(count, 1)];
        // This only stays when the list is empty; otherwise the loop overwrites it.
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            WheelPickerItem item = items.get(i);
            // A null item or null label shows as a blank row.
            labels[i] = item == null || item.label == null ? "" : item.label;
        }
        // Read before the range changes, because setMaxValue can clamp the value.
        int current = getValue();
        // The displayed values must never be shorter than the range while it changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        // Example: old index 5 with three rows gives index 2.
        setValue(Math.min(Math.max(current, 0), labels.length - 1));
        invalidate();
    }

    public void setDividerMarginLeft(int marginLeft) {
        dividerMarginLeft = marginLeft;
        invalidate();
    }

    public void setDividerMarginRight(int marginRight) {
        dividerMarginRight = marginRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below Q the platform draws its own lines, and the margins have no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // NumberPicker shows three rows; the selected one is the middle third.
        float rowHeight = getHeight() / 3f;
        float top = rowHeight;
        float bottom = rowHeight * 2;
        float left = dividerMarginLeft;
        // The right margin is measured in from the right edge.
        float right = getWidth() - dividerMarginRight;
        canvas.drawLine(left, top, right, top, dividerPaint);
        canvas.drawLine(left, bottom, right, bottom, dividerPaint);
    }
}
