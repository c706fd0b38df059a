package ctrip.business.crn.views.picker;

import android.content.Context;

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

}
