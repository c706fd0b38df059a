/*
 * Holds a reassignable process-wide Scheduler, initially DefaultScheduler.instance.
 */
package unnamed

class SchedulerHolder {
    companion object {
        val instance = SchedulerHolder()
        var dispatcher: Scheduler = DefaultScheduler.instance
    }
}
