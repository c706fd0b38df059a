/*
 * LifecycleEvents with empty callbacks, so subclasses override only the ones they need.
 */
package unnamed

public open class LifecycleAdapter : LifecycleEvents {
    public open override fun onClear() {
    }

    public open override fun onStart() {
    }

    public open override fun onStop() {
    }
}
