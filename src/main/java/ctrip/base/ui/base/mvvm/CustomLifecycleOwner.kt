/*
 * Drives an androidx Lifecycle by hand. Callers pass events to setCurrentState, which forwards an
 * event to the LifecycleRegistry only when it follows the last accepted event, and records it in
 * currentEvent. Events that arrive out of order or repeat are dropped silently, so observers see a
 * legal sequence. Once ON_DESTROY is accepted, every later event, including a new ON_CREATE, is
 * ignored.
 */
package ctrip.base.ui.base.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class CustomLifecycleOwner : LifecycleOwner {
    /**
     * Holds the state that observers read through getLifecycle, and only setCurrentState moves it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Last event passed to the registry, null until the first ON_CREATE; each branch below
     * compares against it before forwarding.
     */
    var currentEvent: Lifecycle.Event? = null
        private set

    /**
     * 主動觸發生命週期狀態機轉換
     */
    open fun setCurrentState(event: Lifecycle.Event) {
        // 只處理生命週期狀態轉換，減少不必要的狀態變化
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                if (currentEvent == null) {
                    currentEvent = Lifecycle.Event.ON_CREATE
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                }
            }

            Lifecycle.Event.ON_START -> {
                // Taken after ON_CREATE or after ON_STOP, so stop and start can alternate; a
                // second ON_START while already started is dropped.
                if (currentEvent == Lifecycle.Event.ON_CREATE || currentEvent == Lifecycle.Event.ON_STOP) {
                    currentEvent = Lifecycle.Event.ON_START
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                if (currentEvent == Lifecycle.Event.ON_START || currentEvent == Lifecycle.Event.ON_PAUSE) {
                    currentEvent = Lifecycle.Event.ON_RESUME
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                if (currentEvent == Lifecycle.Event.ON_RESUME) {
                    currentEvent = Lifecycle.Event.ON_PAUSE
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
            }

            Lifecycle.Event.ON_STOP -> {
                // ON_STOP is also taken straight from ON_START, for an owner that never resumed.
                if (currentEvent == Lifecycle.Event.ON_PAUSE || currentEvent == Lifecycle.Event.ON_START) {
                    currentEvent = Lifecycle.Event.ON_STOP
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Destroy is allowed only from ON_CREATE or ON_STOP; afterwards no branch accepts
                // ON_DESTROY as a predecessor, so the owner stays destroyed.
                if (currentEvent == Lifecycle.Event.ON_STOP || currentEvent == Lifecycle.Event.ON_CREATE) {
                    currentEvent = Lifecycle.Event.ON_DESTROY
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                }
            }

            else -> {
                // ON_ANY 或其他事件不處理
            }
        }
    }
}
