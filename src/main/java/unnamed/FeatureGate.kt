/*
 * Holds the process-wide switch for developer tools. The switch is first set at class init by
 * probing DevToolsModule, and enable and disable later change it and also write the choice to
 * key-value storage. While the switch is off, log does nothing and getLogger and getDevToolsConfig
 * return null. A separate console flag is cached in consoleOpen and kept in step with its own
 * storage key.
 */
package unnamed

import ctrip.foundation.ProguardKeep
import ctrip.foundation.storage.CTKVStorage

@ProguardKeep
public object FeatureGate {

    @JvmField
    @Volatile
    var enabled: Boolean

    @JvmField
    var consoleOpen: Boolean = false

    init {
        // Enabled only when the dev tools module is present
        enabled = try {
            // Touching INSTANCE loads the class; if that fails, the error is caught as a
            // Throwable.
            DevToolsModule.INSTANCE
            true
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun log(tag: String?) {
        if (!enabled) return
        ProfileHolder.registerPendingTag(tag)
    }

    @JvmStatic
    fun disable() {
        CTKVStorage.getInstance().setBoolean("flipperDevToolsMMKVDomain", "funcEnable", false)
        // Clears the flag in memory as well, so later checks see it off without reading storage.
        enabled = false
    }

    @JvmStatic
    fun enable() {
        CTKVStorage.getInstance().setBoolean("flipperDevToolsMMKVDomain", "funcEnable", true)
        enabled = true
    }

    @JvmStatic
    fun getLogger(): LogSender? {
        if (!enabled) return null
        return ProfileHolder.getProfile()
    }

    @JvmStatic
    fun getDevToolsConfig(): DevToolsConfig? {
        if (!enabled) return null
        return DevToolsConfigHolder.getConfig()
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

    @JvmStatic
    fun loadConsoleSwitch(): Boolean {
        val csb = CTKVStorage.getInstance()
            .getBoolean("appConsoleSwitchDomain", "appConsoleOpen", false)
        // A key that was never stored reads as false, and that is what gets cached.
        consoleOpen = csb
        return csb
    }

    @JvmStatic
    fun setConsoleOpen(isOpen: Boolean) {
        consoleOpen = isOpen
        CTKVStorage.getInstance()
            .setBoolean("appConsoleSwitchDomain", "appConsoleOpen", isOpen)
    }
}
