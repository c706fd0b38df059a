/*
 * Stores one view model per class key in a concurrent map and builds missing ones on demand.
 * getViewModel first reads without locking. On a miss it rechecks under the object's lock and
 * creates the instance with a factory registered for that class, or with the default
 * NewInstanceFactory. Instances can also be injected or removed, and onDestroy calls onClear on
 * each one without emptying the map.
 */
package ctrip.base.ui.base.context

import ctrip.base.ui.base.viewmodel.BaseViewModel
import ctrip.base.ui.base.viewmodel.CtripViewModelProvider
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
class ViewModelSupport {

    private val viewModels = ConcurrentHashMap<Class<out BaseViewModel>, BaseViewModel>()
    /**
     * Factories are used once: getViewModel removes the entry, so a factory serves only the first
     * creation for its class.
     */
    private var factories: HashMap<Class<out BaseViewModel>, CtripViewModelProvider.Factory>? = null

    // Creates the factory map on first use
    private fun getFactories() = let {
        if (factories != null) {
            factories!!
        } else {
            HashMap<Class<out BaseViewModel>, CtripViewModelProvider.Factory>().also { factories = it }
        }
    }

    fun <T : BaseViewModel> getViewModel(clazz: Class<T>): T {
        var result: T? = getViewModelNullable(clazz)
        if (result == null) {
            synchronized(this) {
                result = getViewModelNullable(clazz)
                if (result == null) {
                    // The second lookup under the lock keeps two threads that both missed from
                    // building two instances.
                    result = (factories?.remove(clazz) ?: CtripViewModelProvider.NewInstanceFactory.instance).create(clazz)
                    // Keyed by the requested class, so later lookups for clazz find this instance.
                    injectViewModel(clazz, result!!)
                }
            }
        }

        return result!!
    }

    fun getViewModelMap() = viewModels

    /**
     * as? yields null both for an absent key and for a stored value that is not a T.
     */
    fun <T : BaseViewModel> getViewModelNullable(clazz: Class<T>) = viewModels[clazz] as? T

    fun injectViewModel(viewModel: BaseViewModel) {
        // Keyed by the instance's runtime class, so an injected SubViewModel is found by
        // getViewModel(SubViewModel::class.java) but not by a lookup on its parent class.
        viewModels[viewModel.javaClass] = viewModel
    }

    @Synchronized
    fun injectViewModelFactory(clazz: Class<out BaseViewModel>, factory: CtripViewModelProvider.Factory) {
        getFactories()[clazz] = factory
    }

    fun onDestroy() {
        viewModels.forEach {
            it.value.onClear()
        }
    }

    fun <T : BaseViewModel> removeViewModel(clazz: Class<T>): T? {
        return viewModels.remove(clazz) as? T
    }

    inline fun <reified T : BaseViewModel> getViewModelNullable(): T? = getViewModelNullable(T::class.java)

    fun <T : BaseViewModel> injectViewModel(clazz: Class<T>, viewModel: BaseViewModel) {
        viewModels[clazz] = viewModel
    }

    inline fun <reified T : BaseViewModel> getViewModel(): T = getViewModel(T::class.java)
}
