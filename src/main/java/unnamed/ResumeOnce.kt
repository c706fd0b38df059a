/*
 * Cancellation node that calls continuation.a with the cause at most once. compareAndSet moves the
 * flag from 0 to 1, so only the first onCancelled call gets through.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.m

class ResumeOnce(@JvmField val continuation: m) : CancellingNode() {

    // Updated only through invokedUpdater, which finds it by name
    @Volatile
    private var `_invoked$volatile`: Int = 0

    override fun onCancelled(ex: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.continuation.a(ex)
        }
    }

    companion object {

        /**
         * The name must match the field's JVM name, or newUpdater throws at class init.
         */
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<ResumeOnce> =
            AtomicIntegerFieldUpdater.newUpdater(ResumeOnce::class.java, "_invoked\$volatile")
    }
}
