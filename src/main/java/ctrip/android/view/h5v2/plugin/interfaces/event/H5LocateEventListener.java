/*
 * Adds one hook that starts locating for a given URL command.
 */
package ctrip.android.view.h5v2.plugin.interfaces.event;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

public interface H5LocateEventListener extends H5EventListenerBase {

    public void startLocate(H5URLCommand urlCommand);
}
