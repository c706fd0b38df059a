package ctrip.android.basebusiness.ui.keyboard;

/**
 * Told when the app's own keyboard opens and closes.
 */
public interface ICtripKeyboardStatusListener {
    void onShow();

    void onDismiss();
}
