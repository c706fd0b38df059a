package ctrip.android.basebusiness.ui.wheel;

import java.util.Map;

/**
 * The answer of a CombWheelPickerView: cancelled, or confirmed with the chosen row id of each wheel
 * (keyed by the wheel's index as text; null when there were no wheels).
 */
public interface OnWheelPickerCallback {
    /**
     * Called when the picker closes without a confirmed choice.
     */
    void onWheelPickerCancel();

    void onWheelPickerSuccess(Map<String, String> result);
}
