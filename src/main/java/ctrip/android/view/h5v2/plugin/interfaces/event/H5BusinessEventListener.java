/*
 * Adds three callbacks to the base command getter: one without arguments, one taking a result Uri,
 * and one taking a URL command.
 */
package ctrip.android.view.h5v2.plugin.interfaces.event;

import android.net.Uri;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

public interface H5BusinessEventListener extends H5EventListenerBase {

    public void readContact();

    public void callbackAddressToHybrid(Uri resultUri);

    public void getDeviceInfoByFragment(H5URLCommand urlCommand);
}
