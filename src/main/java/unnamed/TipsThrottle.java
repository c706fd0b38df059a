/*
 * Throttles tips: showTipsThrottled passes the message to TipsUtil.showNewTips only when at least
 * 1500 ms have passed since the last accepted call, tracked in one shared static timestamp.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norvavio.business.util.TipsUtil;

public final class TipsThrottle {

    public static long lastClickTime;

    public static boolean isDuplicateClick() {
        long now = System.currentTimeMillis();
        // Rejected calls leave lastClickTime unchanged: calls at t, t+1000 and t+1600 show, drop,
        // then show.
        long interval = now - lastClickTime;
        if (interval < 1500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showTipsThrottled(Context context, View parentView, String builder) {
        if (!isDuplicateClick()) {
            TipsUtil.showNewTips(context, parentView, builder);
        }
    }

    public static void showTips(Context context, String builder) {
        showTipsThrottled(context, null, builder);
    }
}
