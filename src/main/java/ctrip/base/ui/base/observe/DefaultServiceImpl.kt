/*
 * Observer that hands every value it receives straight to pureObservable.dispatchValue.
 */
package ctrip.base.ui.base.observe

import androidx.lifecycle.Observer

open class DefaultServiceImpl<T>(val pureObservable: PureObservable<T>) :
    Observer<T> {
    override fun onChanged(o: T) {
        pureObservable.dispatchValue(o)
    }

}
