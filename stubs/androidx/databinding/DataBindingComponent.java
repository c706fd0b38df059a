// Stand-in for androidx.databinding.DataBindingComponent (made per app by the data binding compiler, which this build does not run; no registry serves it).
package androidx.databinding;

/**
 * The binding adapters' component. The app declares no instance binding adapters, so it has no
 * getters; DataBinderMapper's getDataBinder takes it.
 */
public interface DataBindingComponent {
}
