/*
 * Extends the base contract with one method that takes an H5URLCommand.
 */
package ctrip.android.view.h5.interfaces;

import ctrip.android.view.h5.plugin.H5URLCommand;

public abstract interface H5HyBusinessEventListener
  extends H5EventListenerBase
{
  public abstract void startScanQRCode(H5URLCommand paramH5URLCommand);
}
