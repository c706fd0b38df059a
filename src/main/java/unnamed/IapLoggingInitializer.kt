/*
 * Starts in-app purchase logging once it has been enabled, choosing between two loggers from the
 * billing library version declared in the app's manifest metadata and a feature flag. enable sets
 * the initialized flag before calling initIapLogging, which does nothing until that flag is set.
 * All three entry points first ask the crash guard whether this object is marked as crashing, and
 * each catches its own failures instead of throwing them to the caller.
 */
package unnamed

import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk as AppContextProvider
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker as BillingLogger
import com.facebook.appevents.iap.InAppPurchaseAutoLogger as IapLogger
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object IapLoggingInitializer {
    /**
     * Shared gate between enable and initIapLogging; it is only ever set to true here, never
     * reset.
     */
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    public fun enable() {
        if (CrashGuard.isObjectCrashing(IapLoggingInitializer::class.java)) return
        try {
            initialized.set(true)
            initIapLogging()
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, IapLoggingInitializer::class.java)
        }
    }

    @JvmStatic
    fun initIapLogging() : Unit {
        if (CrashGuard.isObjectCrashing(IapLoggingInitializer::class.java)) return
        try {
            if (!initialized.get()) return
            val hasBillingLibrary = hasBillingLibrary()
            if (hasBillingLibrary) {
                // The newer logger starts only when the billing library major version is 2 or
                // later and this feature is enabled; in that case the return skips the fallback
                // tracker below.
                val isEnabled = FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)
                if (isEnabled) {
                    IapLogger.startIapLogging(AppContextProvider.getApplicationContext())
                    return
                }
            }
            BillingLogger.startIapLogging()
        } catch (e : Throwable) {
            CrashGuard.handleThrowable(e, IapLoggingInitializer::class.java)
        }
    }

    public fun hasBillingLibrary() : Boolean {
        if (CrashGuard.isObjectCrashing(this)) return false
        return try {
            val appContext = AppContextProvider.getApplicationContext()
            // 128 is PackageManager.GET_META_DATA, without which ai.metaData would not be filled
            // in.
            val ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128)
            val bundle = ai.metaData
            // If the app declares no metadata, bundle is null and the resulting exception falls
            // into the Exception branch, giving false.
            val bcv = bundle.getString("com.google.android.play.billingclient.version")
            if (bcv != null) {
                // Only the part before the first dot is parsed: "3.0.1" gives 3 and true, "1.2"
                // gives 1 and false, and a non-numeric start throws NumberFormatException, caught
                // below as false.
                val versions = bcv.split(".", limit = 3)
                val majorVersion = Integer.parseInt(versions[0])
                majorVersion >= 2
            } else {
                false
            }
        } catch (e: Exception) {
            // Ordinary exceptions, such as missing package info, metadata or a malformed version,
            // only mean no usable library; other throwables also go to the crash guard.
            false
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, this)
            false
        }
    }
}
