/*
 * Open view-model base whose onClear hook does nothing unless overridden.
 */
package ctrip.base.ui.base.viewmodel

open class BaseViewModel {
    open fun onClear() {}
}
