/*
 * Shows up to three distinct messages one at a time through a single SupportToast, sequencing them
 * with messages on the main looper. show() enqueues the text and, if no cycle is running, posts
 * the show step after 300 ms. That step displays the queue head and schedules a continue step
 * after the duration plus 300 ms; the continue step removes the head and loops back until the
 * queue is empty. cancel() clears the queue and hides the toast, and isShow marks whether a cycle
 * is running.
 */
package ctrip.android.basebusiness.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import ctrip.android.basebusiness.utils.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class CToast extends Handler {
    private static final int MAX_TOAST_CAPACITY = 3;
    private static final int TYPE_SHOW = 1;
    private static final int TYPE_CONTINUE = 2;
    private static final int TYPE_CANCEL = 3;
    private static final int DELAY_TIMEOUT = 300;
    public static final int SHORT_DURATION_TIMEOUT = 2000;
    public static final int LONG_DURATION_TIMEOUT = 3500;
    private int mDuration;
    private boolean isShow;
    private SupportToast mToast;
    /**
     * Created once, during construction, by getToastQueue, so the capacity is fixed there (three
     * by default).
     */
    private volatile Queue<CharSequence> mQueue = getToastQueue();
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public CToast(Activity activity) {
        super(Looper.getMainLooper());
        this.mToast = new SupportToast(activity);
    }

    /**
     * Posts the cancel step only while a cycle is running; clearing the queue and hiding the toast
     * then happen on the main thread.
     */
    public void cancel() {
        if (this.isShow) {
            this.isShow = false;
            sendEmptyMessage(3);
        }
    }

    public Queue<CharSequence> getToastQueue() {
        return new ArrayBlockingQueue(3);
    }

    /**
     * The what values match TYPE_SHOW, TYPE_CONTINUE and TYPE_CANCEL; the displayed head stays
     * queued, so show() still treats it as a duplicate.
     */
    public void handleMessage(Message msg) {
        CharSequence head;
        switch (msg.what) {
            case 1:
                head = (CharSequence) this.mQueue.peek();
                if (head != null) {
                    this.mToast.setText(head);
                    CommonUtil.showToastWrapper(this.mToast);
                    // Waits for the toast duration plus the 300 ms gap, e.g. LENGTH_LONG gives
                    // 3800 ms and any other value 2300 ms.
                    sendEmptyMessageDelayed(2, (long) ((this.mDuration == 1 ? 3500 : 2000) + 300));
                    return;
                }
                // The queue was emptied before the delayed show step ran, so the cycle ends here.
                this.isShow = false;
                return;
            case 2:
                // Drops the message just displayed, then either shows the next one or ends the
                // cycle.
                this.mQueue.poll();
                if (this.mQueue.isEmpty()) {
                    this.isShow = false;
                    return;
                } else {
                    sendEmptyMessage(1);
                    return;
                }
            case 3:
                this.isShow = false;
                this.mQueue.clear();
                this.mToast.cancel();
                return;
            default:
                return;
        }
    }

    public void setDuration(@Duration int duration) {
        this.mDuration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        int newGravity = gravity;
        if (this.mToast != null) {
            if (this.mToast.getView() != null) {
                // Resolves relative gravity such as START to LEFT or RIGHT for the view's layout
                // direction; without a view the value passes through unchanged.
                newGravity = Gravity.getAbsoluteGravity(gravity, this.mToast.getView().getResources().getConfiguration().getLayoutDirection());
            }
            this.mToast.setGravity(newGravity, xOffset, yOffset);
        }
    }

    public void setView(View view) {
        if (this.mToast != null) {
            // Hides the current toast before its view is replaced.
            this.mToast.cancel();
            this.mToast.setView(view);
        }
    }

    public void show() {
        // Replays the toast's current text through the queue; empty or null text is ignored.
        if (this.mToast != null && !TextUtils.isEmpty(this.mToast.getText())) {
            show(this.mToast.getText());
        }
    }

    public void show(CharSequence s) {
        boolean toastExited;
        if (this.mQueue.isEmpty()) {
            toastExited = false;
        } else {
            toastExited = this.mQueue.contains(s);
        }
        // Skip duplicates; when the queue is full, drop the oldest message
        if (!toastExited) {
            // For example, with A, B and C queued, showing D removes A and appends D.
            if (!this.mQueue.offer(s)) {
                this.mQueue.poll();
                this.mQueue.offer(s);
            }
        }
        // Starts a cycle only when none is running; later calls only enqueue, and the running
        // cycle picks them up.
        if (!this.isShow) {
            this.isShow = true;
            sendEmptyMessageDelayed(1, 300);
        }
    }
}
