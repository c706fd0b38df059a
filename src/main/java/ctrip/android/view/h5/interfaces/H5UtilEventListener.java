/*
 * Extends the base contract with five methods: two take a String, and three take an H5URLCommand,
 * one of them with an extra boolean.
 */
package ctrip.android.view.h5.interfaces;

import ctrip.android.view.h5.plugin.H5URLCommand;
import ctrip.android.view.h5.view.H5WebView;

public abstract interface H5UtilEventListener
  extends H5EventListenerBase
{
  /**
   * Returns nothing; any result must come back through the supplied H5WebView.JsResultCallback.
   */
  public abstract void asyncExecuteJS(String paramString, H5WebView.JsResultCallback paramJsResultCallback);
  
  public abstract void callPhoneAfterPermission(H5URLCommand paramH5URLCommand);
  
  public abstract void crossPackageJumpUrl(String paramString);
  
  public abstract void startLiveNessFromCallback(H5URLCommand paramH5URLCommand, boolean paramBoolean);
  
  public abstract void startScanQRCode(H5URLCommand paramH5URLCommand);
}
