/*
 * Runnable that hands a built CtripHttpFailure to an OkHttpCallback's business callback. It does
 * nothing when that callback is null and prints any exception the callback throws.
 */
package ctrip.android.http;

public class FailureCallbackTask implements Runnable {
    private final OkHttpCallback outer;
    private final CtripHttpFailure failure;

    public FailureCallbackTask(OkHttpCallback outer, CtripHttpFailure failure) {
        this.outer = outer;
        this.failure = failure;
    }

    @Override
    public void run() {
        try {
            if (outer.callback != null) {
                outer.callback.onFailure(failure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
