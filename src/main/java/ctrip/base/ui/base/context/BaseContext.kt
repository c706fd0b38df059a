/*
 * Wraps a Context so that it gets BasePureContext's inflater handling, and adds a per-context
 * store of view models. Every view-model call goes to one ViewModelSupport instance. Lookups by
 * class either create a missing instance or return null, and injected instances or factories
 * change what later lookups return.
 */
package ctrip.base.ui.base.context

import android.content.Context
import ctrip.base.ui.base.viewmodel.BaseViewModel
import ctrip.base.ui.base.viewmodel.CtripViewModelProvider

open class BaseContext(val context: Context) : BasePureContext(context) {

    val viewModelSupport = ViewModelSupport()

    fun <T : BaseViewModel> getViewModel(clazz: Class<T>): T {
        return viewModelSupport.getViewModel(clazz)
    }

    fun <T : BaseViewModel> getViewModelNullable(clazz: Class<T>): T? {
        return viewModelSupport.getViewModelNullable(clazz)
    }

    fun injectViewModel(viewModel: BaseViewModel) {
        viewModelSupport.injectViewModel(viewModel)
    }

    fun injectViewModelFactory(clazz: Class<out BaseViewModel>, factory: CtripViewModelProvider.Factory) {
        viewModelSupport.injectViewModelFactory(clazz, factory)
    }

    fun <T : BaseViewModel> removeViewModel(clazz: Class<T>): T? {
        return viewModelSupport.removeViewModel(clazz)
    }

    /**
     * Reified shortcut: getViewModel<Foo>() is the same as getViewModel(Foo::class.java).
     */
    inline fun <reified T : BaseViewModel> getViewModel(): T = viewModelSupport.getViewModel(T::class.java)

    inline fun <reified T : BaseViewModel> getViewModelNullable(): T? = viewModelSupport.getViewModelNullable(T::class.java)

    /**
     * Stores the instance under clazz rather than under its runtime class, so a subclass instance
     * can be returned for a lookup by its parent class.
     */
    fun <T : BaseViewModel> injectViewModel(clazz: Class<T>, viewModel: BaseViewModel) = viewModelSupport.injectViewModel(clazz, viewModel)
}
