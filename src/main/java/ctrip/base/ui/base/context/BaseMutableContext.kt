/*
 * Adds the ViewModelSupport store to a mutable, lifecycle-aware context, so the view models follow
 * that context's lifecycle owner. When the lifecycle reaches ON_DESTROY, the parent calls
 * onDestroy, which here calls onClear on every stored view model. The other methods hand their
 * work straight to the support object.
 */
package ctrip.base.ui.base.context

import android.content.Context
import ctrip.base.ui.base.viewmodel.BaseViewModel
import ctrip.base.ui.base.viewmodel.CtripViewModelProvider

@Suppress("UNCHECKED_CAST")
open class BaseMutableContext @JvmOverloads constructor(context: Context? = null) : BasePureMutableContext(context) {

    val viewModelSupport = ViewModelSupport()

    /**
     * super runs first, then each stored view model is cleared. The map itself is not emptied, so
     * lookups after destruction still return the cleared instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelSupport.onDestroy()
    }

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

    /**
     * Writes straight into the backing map using each entry's key. Unlike
     * injectViewModel(viewModel), the key need not equal the value's runtime class, and entries
     * already held under the same keys are replaced.
     */
    fun injectViewModels(viewModelMap: MutableMap<Class<out BaseViewModel>, BaseViewModel>) {
        viewModelMap.forEach {
            viewModelSupport.getViewModelMap()[it.key] = it.value
        }
    }

    fun <T : BaseViewModel> removeViewModel(clazz: Class<T>): T? {
        return viewModelSupport.removeViewModel(clazz)
    }

    inline fun <reified T : BaseViewModel> getViewModel(): T = viewModelSupport.getViewModel(T::class.java)

    inline fun <reified T : BaseViewModel> getViewModelNullable(): T? = viewModelSupport.getViewModelNullable(T::class.java)

    fun <T : BaseViewModel> injectViewModel(clazz: Class<T>, viewModel: BaseViewModel) = viewModelSupport.injectViewModel(clazz, viewModel)
}
