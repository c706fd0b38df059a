package ctrip.android.basebusiness.ui.keyboard;

/**
 * The keyboards of the app's own number keyboard. The order is fixed: views pass the ordinal as
 * an int (CtripKeyboardEditText.getViewType and its int setter).
 */
public enum CtripKeyboardType {
    /** Digits and X, for identity card numbers (the default keyboard). */
    SOFT_KEYBOARD_IDENTITY,
    NUMBER_X,
    NUMBER,
    /** Digits and capital letters, e.g. flight numbers. */
    NUMBER_ABC,
    /**
     * New keyboards go after this one, since inserting earlier would shift the ordinals views
     * pass.
     */
    NUMBER_DOT
}
