package unnamed;

/**
 * Told when the only button of a dialog is pressed.
 */
public interface DialogButtonListener {
    void onSingleBtnClick(String tag);
}
