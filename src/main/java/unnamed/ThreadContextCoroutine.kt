/*
 * Wraps a continuation so that the thread-context elements of its coroutine context are installed
 * around each resume and the previous thread values are put back afterwards. The constructor adds
 * CoroutineKey to the context when it is missing and, for a continuation with no
 * CoroutineDispatcher, saves the value to restore in a per-thread snapshot. afterResume first
 * restores and drops that snapshot, then resumes the delegate under its own context.
 * shouldRestoreContext is asked, on a completion returned by updateUndispatchedCompletion, whether
 * the context must be restored after that resume.
 */
package unnamed

import kotlin.Pair
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.ThreadContextKt

class ThreadContextCoroutine<T>(
    context: CoroutineContext,
    fo: Continuation<T>
) : DelegatingCoroutine<T>(if (context[CoroutineKey] == null) context + CoroutineKey else context, fo) {

    /**
     * Set by saveThreadLocal and never cleared here, so once any thread has saved a snapshot,
     * afterResume checks the thread-local on every resume.
     */
    @Volatile
    private var threadLocalIsSet = false
    /**
     * Holds at most one snapshot per thread: the context together with the value to restore for
     * it.
     */
    val threadLocal = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        // 续体的 context 中没有 CoroutineDispatcher 时，立即更新并保存线程上下文
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        if (fo.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            // Updates and at once restores the thread context only to capture oldValue, which
            // saveThreadLocal then keeps for the calling thread.
            val oldValue = ThreadContextKt.updateThreadContext(context, null)
            ThreadContextKt.restoreThreadContext(context, oldValue)
            saveThreadLocal(context, oldValue)
        }
    }

    override fun afterResume(result: Any?) {
        // 如果设置了 [ThreadContextElement]，丢弃快照
        if (threadLocalIsSet) {
            threadLocal.get()?.let { (ctx, value) ->
                // 还原该 [ThreadLocal] 的前一个值
                ThreadContextKt.restoreThreadContext(ctx, value)
            }
            // Drops this thread's snapshot so a later resume on the same thread does not restore
            // it a second time.
            threadLocal.remove()
        }

        val state = ResultWrapper.toState(result, this.delegate)
        // 获取当前协程体
        with(delegate) {
            // 获取当前 continuation 的 context
            val context = this.context
            // 更新 context 中的 ThreadContextElement
            val countOrElement = ThreadContextKt.updateThreadContext(context, null)
            var newCompletion: ThreadContextCoroutine<*>? = null
            // With no thread elements there is nothing for a completion to take over, so
            // newCompletion stays null and the finally restores directly.
            if (countOrElement !== ThreadContextKt.NO_THREAD_ELEMENTS) {
                newCompletion = CoroutineContextKt.updateUndispatchedCompletion(this, context, countOrElement)
            }
            try {
                // 恢复当前 Continuation
                resumeWith(state)
            } finally {
                // Restores the context unless a completion was found whose shouldRestoreContext
                // returns false, and runs even when resumeWith throws.
                if (newCompletion == null || newCompletion.shouldRestoreContext()) {
                    ThreadContextKt.restoreThreadContext(context, countOrElement)
                }
            }
        }

    }

    /**
     * Returns false only when a snapshot was ever saved and the calling thread has none, such as
     * after afterResume removed it; the thread's entry is cleared in both cases.
     */
    fun shouldRestoreContext(): Boolean {
        val result = threadLocalIsSet && threadLocal.get() == null
        threadLocal.remove()
        return !result
    }

    /**
     * Stores the pair for the calling thread only, replacing any earlier snapshot on that thread.
     */
    fun saveThreadLocal(context: CoroutineContext, value: Any?) {
        threadLocalIsSet = true
        threadLocal.set(MapUtils.pairOf(context, value))
    }
}
