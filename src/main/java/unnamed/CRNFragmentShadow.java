package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Lifecycle hooks the host app runs alongside each CRN page fragment. All hooks are no-ops, so
 * subclasses override only the points they need.
 */
public abstract class CRNFragmentShadow {
    public void onCreate(Fragment fragment) {}
    public void onCreateView(Fragment fragment) {}
    public void onStart(Fragment fragment) {}
    public void onResume(Fragment fragment) {}
    public void onPause(Fragment fragment) {}
    public void onStop(Fragment fragment) {}
    /**
     * The hooks keep these names as spelled; an override must match them exactly, or it only adds
     * a new method that is never called.
     */
    public void onDestoryView(Fragment fragment) {}
    public void onDestory(Fragment fragment) {}
}
