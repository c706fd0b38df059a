package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * A {@link Scheduler} posting its work to a {@link Handler}; with {@code async} the messages skip
 * the looper's sync barriers.
 */
public final class HandlerScheduler extends Scheduler {
    private final Handler handler;
    private final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @Override
    public void schedule(Runnable run) {
        if (run == null) {
            // Fails at once, rather than later when the message would run.
            throw new NullPointerException("run == null");
        }
        // Message.obtain takes a pooled message whose callback is the runnable.
        Message message = Message.obtain(handler, run);
        if (async) {
            // setAsynchronous is public from API 22, and the flag is set only when requested.
            message.setAsynchronous(true);
        }
        handler.sendMessage(message);
    }
}
