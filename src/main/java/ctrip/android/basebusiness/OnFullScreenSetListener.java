package ctrip.android.basebusiness;

/**
 * Told by CtripStatusBarUtil when a window enters or leaves full screen.
 */
public interface OnFullScreenSetListener {
    /**
     * The window has entered full screen; onFullScreenExit reports when it leaves.
     */
    void onFullScreenSet();

    void onFullScreenExit();
}
