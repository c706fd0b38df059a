/*
 * Adds helpers that attach a LifecycleEventObserver to a Lifecycle and run caller callbacks on its
 * events, returning the observer so the caller can remove it early. doOnLifecycle maps each event
 * to one callback and unregisters itself on ON_DESTROY. doOnLifecycleOnce runs a Runnable on the
 * first matching event and then unregisters.
 */
package ctrip.base.ui.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Shared no-op used as the default for every callback the caller leaves out.
 */
val defaultLifecycleStub: () -> Unit = {}

fun Lifecycle.doOnLifecycle(
    onCreate: () -> Unit = defaultLifecycleStub,
    onStart: () -> Unit = defaultLifecycleStub,
    onResume: () -> Unit = defaultLifecycleStub,
    onPause: () -> Unit = defaultLifecycleStub,
    onStop: () -> Unit = defaultLifecycleStub,
    onDestroy: () -> Unit = defaultLifecycleStub,
): LifecycleObserver {
    val observer =
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        onCreate()
                    }
                    Lifecycle.Event.ON_START -> {
                        onStart()
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        onResume()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        onPause()
                    }
                    Lifecycle.Event.ON_STOP -> {
                        onStop()
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        onDestroy()
                        // Removal comes after the callback, so onDestroy still runs; after that no
                        // further events reach this observer.
                        removeObserver(this)
                    }
                    else -> {}
                }
            }
        }
    // With a LifecycleRegistry, adding an observer replays the events up to the current state, so
    // early callbacks may run during this call.
    this.addObserver(observer)
    return observer
}

fun Lifecycle.doOnLifecycleOnce(
    runnable: Runnable,
    runEvent: Event,
): LifecycleObserver {
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Event) {
            if (runEvent == event) {
                runnable.run()
                removeObserver(this)
            }
        }
    }
    this.addObserver(observer)
    return observer
}
