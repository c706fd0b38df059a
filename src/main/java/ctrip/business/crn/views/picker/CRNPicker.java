package ctrip.business.crn.views.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;

/**
 * Prop setters apply values immediately and also stage them. commitStagedData then re-applies them
 * together in a fixed order.
 */
public class CRNPicker extends WheelPickerView {

    private Integer mStagedSelection;
    private WheelAdapter<String> mStageAdapter;
    private OnItemSelectedListener mStageSelectListener;
    private Boolean mWrapSelector = true;
    private Integer mSelectedTextColor;
    private Integer mSelectedTextSize;

    public CRNPicker(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(WheelAdapter adapter) {
        mStageAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnSelectListener(OnItemSelectedListener onSelectListener) {
        mStageSelectListener = onSelectListener;
        super.setOnItemSelectedListener(onSelectListener);
    }

    /**
     * The listener is detached while staged values are applied, so programmatic adapter and
     * selection changes are not reported as user selections.
     */
    public void commitStagedData() {
        // detach the listener while the staged values are applied
        super.setOnItemSelectedListener(null);

        int oldSelection = getCurrentItem();
        if (mStageAdapter != null && mStageAdapter != getAdapter()) {
            super.setAdapter(mStageAdapter);
            // Keep the previous index across the adapter swap before any staged selection is
            // applied.
            super.setCurrentItem(oldSelection);
        }
        if (mStagedSelection != null && mStagedSelection != oldSelection) {
            super.setCurrentItem(mStagedSelection);
        }
        mStagedSelection = null;
        if (mWrapSelector != null) {
            super.setWrapSelectorWheel(mWrapSelector);
        }
        // reset listeners in the end
        super.setOnItemSelectedListener(mStageSelectListener);
    }

    public void setStagedSelection(int stagedSelection) {
        this.mStagedSelection = stagedSelection;
        super.setCurrentItem(stagedSelection);
    }

    public void setWrapSelector(boolean wrapSelector) {
        mWrapSelector = wrapSelector;
        super.setWrapSelectorWheel(mWrapSelector);
    }

    /**
     * Colour of the rows around the selected one. NumberPicker.setTextColor also recolours the
     * selected row, so a selected colour set before is applied again.
     */
    public void setNormalTextColor(int color) {
        setTextColor(color);
        if (mSelectedTextColor != null) {
            setSelectedTextColor(mSelectedTextColor);
        }
    }

    /** Colour of the selected row, the picker's input text. */
    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        EditText input = findInputText();
        if (input != null) {
            input.setTextColor(color);
        }
    }

    /** Text size of the rows around the selected one, in pixels; as for the colour above. */
    public void setNormalTextSize(int sizePx) {
        setTextSize(sizePx);
        if (mSelectedTextSize != null) {
            setSelectedTextSize(mSelectedTextSize);
        }
    }

    /** Text size of the selected row, in pixels. */
    public void setSelectedTextSize(int sizePx) {
        mSelectedTextSize = sizePx;
        EditText input = findInputText();
        if (input != null) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    private EditText findInputText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

}
