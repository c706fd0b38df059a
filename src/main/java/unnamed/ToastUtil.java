package unnamed;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Short toast with a message, from any thread: the app's toast of CommonUtil, shown on the UI
 * thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(final String message) {
        // Toasts need a looper thread, so this lets background callers show one.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(message);
            }
        });
    }
}
