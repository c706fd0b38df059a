/*
 * A MutableContextWrapper that ties itself to a lifecycle owner and keeps a layout inflater in
 * step with whatever base context it currently wraps. The init block creates the owner through the
 * overridable onCreateLifecycleOwner, then listens for ON_DESTROY to run onDestroy. Swapping the
 * base through setBaseContext clones the inflater again, and records the base as fragmentActivity
 * when it is one.
 */
package ctrip.base.ui.base.context

import android.content.Context
import android.content.MutableContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ctrip.base.ui.base.mvvm.CustomLifecycleOwner

@Suppress("MemberVisibilityCanBePrivate")
open class BasePureMutableContext @JvmOverloads constructor(context: Context? = null) : MutableContextWrapper(context) {

    val lifecycleOwner: CustomLifecycleOwner
    private lateinit var layoutInflater: LayoutInflater
    lateinit var fragmentActivity: FragmentActivity

    init {
        // onCreateLifecycleOwner is open and is called from the initializer, so a subclass
        // override runs before that subclass's own properties are initialized.
        lifecycleOwner = onCreateLifecycleOwner()
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before calling onDestroy, so onDestroy runs on
                    // the first ON_DESTROY and the observer does not stay attached.
                    lifecycleOwner.lifecycle.removeObserver(this)
                    onDestroy()
                }
            }
        })
        if (context != null) {
            layoutInflater = LayoutInflater.from(context).cloneInContext(this)
            if (context is FragmentActivity) {
                fragmentActivity = context
            }
        }
    }

    open fun onDestroy() {}

    fun isDestroyed() = lifecycleOwner.currentEvent == Lifecycle.Event.ON_DESTROY

    open fun onCreateLifecycleOwner(): CustomLifecycleOwner {
        return CustomLifecycleOwner()
    }

    override fun getSystemService(name: String): Any? {
        if (LAYOUT_INFLATER_SERVICE == name) {
            return layoutInflater
        }
        return super.getSystemService(name)
    }

    override fun setBaseContext(base: Context) {
        // The inflater is rebuilt only when the base really changes; passing the current base
        // again keeps the existing clone.
        if (baseContext != base) {
            layoutInflater = LayoutInflater.from(base).cloneInContext(this)
        }
        super.setBaseContext(base)
        // If the new base is not a FragmentActivity, fragmentActivity keeps whatever value it had
        // before.
        if (base is FragmentActivity) {
            fragmentActivity = base
        }
    }
}
