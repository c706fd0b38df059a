/*
 * Tracks two flags for an item, active and visible, and tells registered listeners only when a
 * flag actually changes. Setting a flag to the value it already holds notifies no one.
 */
package ctrip.android.basebusiness.ui.recyclerview.adapterv2.lifecycle

open class ItemStateManager {
    /**
     * Listeners are called in the order they were added; adding one twice means it is called
     * twice, and each removal drops only one entry.
     */
    private val stateListeners = mutableListOf<ItemStateListener>()

    var isActive: Boolean = false
        set(value) {
            if (value) {
                if (!field) {
                    // Listeners run before the field changes, so a listener that reads isActive
                    // still sees the old value.
                    forEachListener { onActive() }
                    field = true
                }
            } else {
                if (field) {
                    forEachListener { onInactive() }
                    field = false
                }
            }
        }

    var isVisible: Boolean = false
        set(value) {
            if (value) {
                if (!field) {
                    forEachListener { onVisible() }
                    field = true
                }
            } else {
                if (field) {
                    forEachListener { onInvisible() }
                    field = false
                }
            }
        }

    private inline fun forEachListener(
        action: ItemStateListener.() -> Unit,
    ) {
        stateListeners.forEach { it.action() }
    }

    fun addListener(listener: ItemStateListener) {
        stateListeners.add(listener)
    }

    fun removeListener(listener: ItemStateListener) {
        stateListeners.remove(listener)
    }

    /**
     * Every callback has an empty default, so an implementer overrides only the ones it needs.
     */
    interface ItemStateListener {
        fun onActive() {}
        fun onInactive() {}
        fun onVisible() {}
        fun onInvisible() {}
    }
}
