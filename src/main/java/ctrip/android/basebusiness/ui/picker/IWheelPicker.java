package ctrip.android.basebusiness.ui.picker;

/**
 * A picker whose value repeats while a step button is held; releasing the button stops it.
 */
public interface IWheelPicker {
    /**
     * Stops the repeating that started while the step button was held.
     */
    void cancelIncrement();

    void cancelDecrement();
}
