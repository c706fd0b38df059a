/*
 * Declares the locate hook with the same signature as the locate listener's, so one method can
 * satisfy both interfaces.
 */
package ctrip.android.view.h5v2.plugin.interfaces.hy;

import ctrip.android.view.h5v2.plugin.H5URLCommand;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5EventListenerBase;

public interface H5HyGeoLocationEventListener extends H5EventListenerBase {

    public void startLocate(H5URLCommand urlCommand);
}
