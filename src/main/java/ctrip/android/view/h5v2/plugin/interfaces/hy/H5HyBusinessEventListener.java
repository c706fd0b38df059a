/*
 * Declares the QR-scan hook with the same signature as the utility listener's, so one method can
 * serve both interfaces.
 */
package ctrip.android.view.h5v2.plugin.interfaces.hy;

import ctrip.android.view.h5v2.plugin.H5URLCommand;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5EventListenerBase;

public interface H5HyBusinessEventListener extends H5EventListenerBase {

    public void startScanQRCode(H5URLCommand urlCommand);
}
