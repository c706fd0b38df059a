/*
 * Lifecycle hooks for CRNBaseFragment, each with an empty default, so a subclass overrides only
 * the events it needs. CRNConfig.CRNContextConfig supplies the instance.
 */
package ctrip.android.reactnative;

public abstract class CRNFragmentShadow {
    public void onCreate(CRNBaseFragment fragment){}
    public void onResume(CRNBaseFragment fragment){}
    public void onPause(CRNBaseFragment fragment){}
    public void onStart(CRNBaseFragment fragment){}
    public void onStop(CRNBaseFragment fragment){}
    public void onCreateView(CRNBaseFragment fragment){}
    public void onDestoryView(CRNBaseFragment fragment){}
    public void onDestory(CRNBaseFragment fragment){}
}
