/*
 * Declares five callbacks on top of the inherited getUrlCommand; two take an H5URLCommand and one
 * takes a Uri.
 */
package ctrip.android.view.h5.interfaces;

import android.net.Uri;

import ctrip.android.view.h5.plugin.H5URLCommand;

public abstract interface H5BusinessEventListener
  extends H5EventListenerBase
{
  public abstract void callbackAddressToHybrid(Uri paramUri);
  
  /**
   * Takes no arguments, so no command or data travels with it.
   */
  public abstract void emptyInvoiceTitleCallback();
  
  public abstract void getDeviceInfoByFragment(H5URLCommand paramH5URLCommand);
  
  public abstract void readContact();
  
  public abstract void readSMS(H5URLCommand paramH5URLCommand);
}
