package ctrip.foundation.util.threadUtils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler bound to the main looper.
 */
public class UiHandler extends Handler {

    public UiHandler() {
        super(Looper.getMainLooper());
    }
}
