package ctrip.crn.keyboard;

/**
 * The custom keyboard of a CRN text input, as the host builds it (see
 * {@link CRNKeyboardEditText.KeyboardDialogProvider}): its listener tells the input when the
 * keyboard shows, hides, and when the user finishes typing.
 */
public final class CRNKeyboardDialog {

    /**
     * Called by the keyboard dialog the host builds; any of the three may come more than once.
     */
    public interface KeyboardVisibilityListener {
        void onShow();

        void onDismiss();

        void onInputFinish();
    }

    /**
     * Never instantiated; the class only holds the listener interface.
     */
    private CRNKeyboardDialog() {
    }
}
