package ctrip.android.basebusiness.toast;

/**
 * The app's own toast, used by CommonUtil instead of the built-in one when set.
 */
public interface ICustomerToastHandler {
    void showToast(String message);

    /** Hides the toast showing this message; true when one was hidden. */
    boolean hideToast(String message);
}
