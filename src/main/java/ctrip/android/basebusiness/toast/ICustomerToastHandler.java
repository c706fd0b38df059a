package ctrip.android.basebusiness.toast;

/**
 * The app's own toast, used by CommonUtil instead of the built-in one when set.
 */
public interface ICustomerToastHandler {
    void showToast(String message);

    /**
     * The only method given a context; the others receive none.
     */
    void showToastWithContext(String message, android.content.Context context);

    void showToastInCenter(String message, boolean inCenter);

    /** Shows the toast and returns a token that names it. */
    String showToastWithTokenInCenter(String message, boolean inCenter);

    /** Hides the toast showing this message; true when one was hidden. */
    boolean hideToast(String message);
}
