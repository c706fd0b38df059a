package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Makes the parent job of a long-lived scope: a supervisor, so one failed child does not cancel the
 * scope or its other children.
 */
object JobFactory {
    /**
     * Each call makes a new job with no parent.
     */
    fun create(): Job = SupervisorJob()
}
