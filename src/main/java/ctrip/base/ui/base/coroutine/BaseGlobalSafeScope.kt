/*
 * Gives subclasses a coroutine scope whose context joins the job from JobFactory.create(), the
 * dispatcher from DispatcherSource.instance().main() and an exception handler that sends uncaught
 * failures to the abstract onError with step "coroutine". launchWithCancelable starts coroutines
 * in that scope. The resume helpers complete suspended continuations, and a second resume becomes
 * an onError report instead of a crash.
 */
package ctrip.base.ui.base.coroutine

import java.util.concurrent.CancellationException
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import unnamed.DispatcherSource
import unnamed.JobFactory

abstract class BaseGlobalSafeScope : CoroutineScope {

    // Uncaught exceptions of coroutines in this scope are reported through onError
    private val scopeContext: CoroutineContext = JobFactory.create() +
            DispatcherSource.instance().main() + CoroutineExceptionHandler { _, exception ->
                onError(exception, "coroutine")
            }

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    abstract fun onError(t: Throwable, step: String)

    fun launchWithCancelable(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit,
    ) = launch(context, start) {
        try {
            // Only cancellation is caught here; any other throwable leaves the coroutine and can
            // reach the scope's handler.
            block()
        } catch (ignored: CancellationException) {
            // cancellation is swallowed on purpose
        }
    }

    fun <T> resumeWithExceptionSafely(
        continuation: CancellableContinuation<T>,
        t: Throwable,
    ) {
        // Skips continuations that were already resumed or cancelled; the catch below still covers
        // one that completes between this check and the resume.
        if (!continuation.isActive) {
            return
        }
        try {
            continuation.resumeWith(Result.failure(t))
        } catch (e: IllegalStateException) {
            onError(e, "resumeWithExceptionSafely")
        }
    }

    fun <T> resumeWithSafely(
        continuation: CancellableContinuation<T>,
        result: Result<T>,
    ) {
        if (!continuation.isActive) {
            return
        }
        try {
            continuation.resumeWith(result)
        } catch (e: IllegalStateException) {
            onError(e, "BaseGlobalSafeScope.resumeWithSafely")
        }
    }

    fun <T> resumeWithSafely(
        continuation: Continuation<T>,
        result: Result<T>,
    ) {
        // A plain Continuation has no isActive, so a repeated resume is caught only by the
        // IllegalStateException handler.
        try {
            continuation.resumeWith(result)
        } catch (e: IllegalStateException) {
            onError(e, "resumeWithSafely")
        }
    }
}
