package unnamed

/**
 * The lifecycle events a component is told of: start, stop, and clear when it is released
 * (LifecycleAdapter gives no-op defaults).
 */
interface LifecycleEvents {
    /**
     * Called when the component is released, as opposed to merely stopped.
     */
    fun onClear()

    fun onStart()

    fun onStop()
}
