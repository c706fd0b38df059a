/*
 * Adds four utility hooks to the base command getter: three take a URL command, and the liveness
 * one also takes a start flag. The fourth takes a plain URL string for a cross-package jump.
 */
package ctrip.android.view.h5v2.plugin.interfaces.event;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

public interface H5UtilEventListener extends H5EventListenerBase {

    public void callPhoneAfterPermission(H5URLCommand urlCommand);

    public void startScanQRCode(H5URLCommand urlCommand);

    public void startLiveNessFromCallback(H5URLCommand urlCommand, boolean isStart);

    public void crossPackageJumpUrl(String url);
}
