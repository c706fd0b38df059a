/*
 * Single-method listener whose signature matches the business listener's method of the same name,
 * so one implementation can satisfy both interfaces.
 */
package ctrip.android.view.h5v2.plugin.interfaces.hy;

import ctrip.android.view.h5v2.plugin.H5URLCommand;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5EventListenerBase;

public interface H5HyAppEventListener extends H5EventListenerBase {

    public void getDeviceInfoByFragment(H5URLCommand urlCommand);
}
