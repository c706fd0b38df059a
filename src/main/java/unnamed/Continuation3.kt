/*
 * Declares a callback bound to a coroutine context, with plain resume, conditional resume and job
 * attachment.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

interface Continuation3<in R> {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
    fun tryResume(value: R, idempotent: Any?): Boolean
    fun attachJob(job: Job)
}
