/*
 * Acts as a LifecycleOwner whose state is driven by hand or by mirroring another owner.
 * attachLifecycleOwner registers it as an observer, and each event it receives goes through
 * setLifecycleEvent into its own LifecycleRegistry. destroy walks the remaining down events so
 * observers see a full teardown. Failures while dispatching go to onError, which does nothing
 * unless overridden.
 */
package ctrip.base.ui.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class CustomLifecycleOwner : LifecycleOwner, LifecycleEventObserver {
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    open fun onError(
        t: Throwable,
        step: String,
        map: Map<String, Any?>? = null,
    ) {

    }

    fun attachLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun detachLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        setLifecycleEvent(event)
    }

    var currentEvent: Event? = null
        private set

    open fun setLifecycleEvent(event: Event) {
        val oldEvent = currentEvent
        try {
            // Set before dispatch, so currentEvent holds the requested event even if the registry
            // throws; the old value is kept only for the error report.
            currentEvent = event
            lifecycleRegistry.handleLifecycleEvent(event)
        } catch (e: Throwable) {
            onError(
                e, "CustomLifecycleOwner.setCurrentState",
                hashMapOf(
                    "newEvent" to event.toString(),
                    "oldEvent" to oldEvent?.toString()
                )
            )
        }
    }

    fun destroy() {
        // Sends each missing step in order: from ON_RESUME it sends ON_PAUSE, ON_STOP, then
        // ON_DESTROY. When no event was sent yet or ON_DESTROY was already sent, nothing happens.
        when (currentEvent) {
            Event.ON_CREATE, Event.ON_STOP -> {
                setLifecycleEvent(Event.ON_DESTROY)
            }
            Event.ON_START, Event.ON_PAUSE -> {
                setLifecycleEvent(Event.ON_STOP)
                setLifecycleEvent(Event.ON_DESTROY)
            }
            Event.ON_RESUME -> {
                setLifecycleEvent(Event.ON_PAUSE)
                setLifecycleEvent(Event.ON_STOP)
                setLifecycleEvent(Event.ON_DESTROY)
            }
            else -> {

            }
        }
    }
}
