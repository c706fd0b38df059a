/*
 * Hands out its own LayoutInflater, cloned into this wrapper, so views inflated through it get
 * this wrapper as their context. Every other service request goes to the base context.
 */
package ctrip.base.ui.base.context

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater

open class BasePureContext(base: Context) : ContextWrapper(base) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(baseContext).cloneInContext(this)

    override fun getSystemService(name: String): Any? {
        if (LAYOUT_INFLATER_SERVICE == name) {
            return layoutInflater
        }
        return super.getSystemService(name)
    }
}
