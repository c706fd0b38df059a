/*
 * Exposes a Connection as a ConnectionHolder whose isActive always returns false.
 */
package unnamed

class ConnectionWrapper(override val delegate: Connection) : ConnectionHolder {

    override val isActive: Boolean
        get() {
            return false
        }

    override fun toString(): String {
        return super.toString()
    }
}
