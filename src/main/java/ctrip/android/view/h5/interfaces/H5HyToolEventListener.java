/*
 * Does not extend H5EventListenerBase, so implementers need not provide getUrlCommand.
 */
package ctrip.android.view.h5.interfaces;

import android.net.Uri;

public abstract interface H5HyToolEventListener
{
  public abstract void callbackAddressToHybrid(Uri paramUri);
  
  public abstract void readContact();
}
