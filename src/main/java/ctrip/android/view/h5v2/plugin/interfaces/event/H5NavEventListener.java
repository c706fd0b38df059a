/*
 * Navigation hooks: switch the left button to close, and refresh with an option string.
 */
package ctrip.android.view.h5v2.plugin.interfaces.event;

public interface H5NavEventListener {

    public void setLeftBtnToClose();

    public void refresh(String option);
}
