/*
 * Batches Releasable objects queued from any thread and releases them together in one task posted
 * to the main thread. When ImagePipeline2.isReleaseAllowed() is false, each object is released at
 * once on the caller's thread instead. Two lists guarded by lock are swapped so that queuing can
 * continue while a batch is released. Only the call that makes the pending list non-empty posts
 * the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;

import java.util.ArrayList;

public class MainThreadReleaser extends ImagePipeline2 {
    public final Object lock = new Object();
    public ArrayList<Releasable> pendingList = new ArrayList<>();
    public ArrayList<Releasable> swapList = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. After the swap, swapList holds the batch and pendingList is the
     * list cleared at the end of the last run.
     */
    public final Runnable releaseTask = new Runnable() {
        @Override
        @MainThread
        public void run() {
            Object object = lock;
            // Swap the lists so new releasables can be queued while this batch is released
            synchronized(object) {
                ArrayList<Releasable> tmp = swapList;
                swapList = pendingList;
                pendingList = tmp;
            }

            int i = 0;
            // Iterates outside the lock. Only this task touches swapList, while enqueueRelease and
            // removeReleasable work on pendingList.
            for(int size = swapList.size(); i < size; ++i) {
                ((Releasable)swapList.get(i)).release();
            }

            // Clearing here keeps the list empty, so it can safely become pendingList at the next
            // swap.
            swapList.clear();
        }
    };

    @Override
    @AnyThread
    public void enqueueRelease(Releasable releasable) {
        if (!ImagePipeline2.isReleaseAllowed()) {
            // Released at once on the calling thread, which may not be the main thread.
            releasable.release();
        } else {
            boolean isFirst = false;
            Object object = this.lock;
            synchronized(object) {
                // Ignores duplicates. contains is a linear scan under the lock.
                if (this.pendingList.contains(releasable)) {
                    return;
                }

                this.pendingList.add(releasable);
                // Posts only when the list goes from 0 to 1. Three enqueues before the task runs
                // give one post and three releases.
                isFirst = 1 == this.pendingList.size();
            }

            if (isFirst) {
                this.mainHandler.post(this.releaseTask);
            }
        }
    }

    @Override
    @AnyThread
    public void removeReleasable(Releasable runnable) {
        synchronized(this.lock) {
            // Affects only the pending list. An object already swapped into a running batch is
            // still released.
            this.pendingList.remove(runnable);
        }
    }
}
