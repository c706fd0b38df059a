package ctrip.android.basebusiness;

/**
 * A view kept in an activity's pre-render container, told when that activity is destroyed.
 */
public interface OnPreRenderViewDetach {
    /**
     * Called when the holding activity is destroyed; release references to it here.
     */
    void onPreRenderViewDetach();
}
