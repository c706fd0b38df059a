/*
 * Adapts BaseWheelPickerView to an adapter model. setAdapter turns every adapter item into its
 * display text and refreshes the wheel. The current item is the base view's value, and the
 * selection listeners wrap the base value-change listener.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WheelPickerView extends BaseWheelPickerView {

    private WheelAdapter mWheelAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPickerView picker, int newValue);
    }

    public WheelPickerView(Context context) {
        super(context);
    }

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any value-change listener set on the base view; the listener gets the new position.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
        setOnValueChangedListener(new BaseWheelPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(BaseWheelPickerView picker, int oldVal, int newVal) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelPickerView.this, newVal);
                }
            }
        });
    }

    /**
     * Uses the item's getPickerViewText when present, as WheelRowModel has, and otherwise
     * toString; reflection errors are ignored.
     */
    private String getContentText(Object o) {
        String text = o.toString();
        try {
            Method method = o.getClass().getMethod("getPickerViewText");
            text = method.invoke(o, null).toString();
        } catch (Exception ex) {
        }
        return text;
    }

    public WheelAdapter getAdapter() {
        return mWheelAdapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setAdapter(WheelAdapter adapter) {
        // A null adapter is stored but leaves the shown items unchanged, while an empty adapter
        // refreshes the wheel with no items.
        mWheelAdapter = adapter;

        // 设置数据
        if (mWheelAdapter != null) {
            int count = mWheelAdapter.getItemsCount();
            List<WheelPickerItem> itemList = new ArrayList<>();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    Object adapterItem = mWheelAdapter.getItem(i);
                    WheelPickerItem item = new WheelPickerItem();
                    // The same display text serves as both value and label.
                    item.value = item.label = getContentText(adapterItem);
                    itemList.add(item);
                }
            }
            refreshByNewDisplayedValues(itemList);
        }
    }

    public void setCurrentItem(int item) {
        setValue(item);
    }

    public void setOnItemSelectedListenerWithHapticFeedback(OnItemSelectedListener listener, boolean feedback) {
        mOnItemSelectedListener = listener;
        setOnValueChangedListener(new BaseWheelPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(BaseWheelPickerView picker, int oldVal, int newVal) {
                // When enabled, each value change gives a click vibration even if the view's own
                // haptic setting is off.
                if (feedback) {
                    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelPickerView.this, newVal);
                }
            }
        });
    }
}
