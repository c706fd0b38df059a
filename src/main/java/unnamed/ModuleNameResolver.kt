/*
 * Finds the Java module name of a continuation's class through reflection, so the code does not
 * depend on the module API at compile time. resolveModuleInfo looks up three reflective methods
 * and caches them, or caches a shared fallback holder if any lookup fails. getModuleName resolves
 * only while nothing is cached, then chains the methods from class to module to descriptor to
 * name.
 */
package unnamed

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object ModuleNameResolver {
    private val fallback = ModuleMethods(null, null, null)
    /**
     * Null until the first resolution; afterwards it holds either real methods or the fallback
     * instance.
     */
    private var cachedInfo: ModuleMethods? = null

    public fun resolveModuleInfo(continuation: BaseContinuationImpl): ModuleMethods {
        return try {
            val getModule = Class::class.java.getDeclaredMethod("getModule")
            // The module classes are loaded through the continuation's class loader; a null loader
            // makes !! throw NullPointerException, which the catch turns into the fallback.
            val obtainModule = continuation.javaClass.classLoader!!.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val mname = continuation.javaClass.classLoader!!.loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
            val mm = ModuleMethods(getModule, obtainModule, mname)
            cachedInfo = mm
            mm
        } catch (e : Exception) {
            cachedInfo = fallback
            fallback
        }
    }

    public fun getModuleName(continuation: BaseContinuationImpl) : String? {
        val current = cachedInfo ?: resolveModuleInfo(continuation)
        // Identity check against the fallback, so getModuleName does not retry a failed lookup and
        // always returns null after one.
        if(current === fallback) return null
        val module = current.getModuleMethod?.invoke(continuation.javaClass) ?: return null
        // An unnamed module has no descriptor, so the elvis returns null here.
        val dc = current.getDescriptorMethod?.invoke(module) ?: return null
        val name = current.nameMethod?.invoke(dc)
        // Only a String name is returned; a null or any other value gives null.
        return if (name is String) { return name } else null
    }

    class ModuleMethods(val getModuleMethod : Method?, val getDescriptorMethod : Method?, val nameMethod : Method?)
}
