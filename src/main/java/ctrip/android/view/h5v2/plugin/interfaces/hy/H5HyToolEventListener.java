/*
 * Same contact and address callbacks as the business listener, but without the base command
 * getter.
 */
package ctrip.android.view.h5v2.plugin.interfaces.hy;

import android.net.Uri;

public interface H5HyToolEventListener {

    public void readContact();

    public void callbackAddressToHybrid(Uri resultUri);
}
