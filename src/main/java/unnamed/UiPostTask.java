/*
 * Captures an engine, a completion flag, an activity and a callback. When run, it hands them to a
 * new UiRunTask submitted through ThreadUtils.post, which acts on them later.
 */
package unnamed;

import android.app.Activity;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class UiPostTask implements Runnable {
    public final UIWatchManager engine;
    public final boolean completed;
    public final Activity activity;
    public final Runnable callback;

    public UiPostTask(UIWatchManager engine, boolean completed, Activity activity, Runnable callback) {
        this.engine = engine;
        this.completed = completed;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ThreadUtils.post(new UiRunTask(this));
    }
}
