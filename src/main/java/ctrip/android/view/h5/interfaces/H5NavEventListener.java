/*
 * Does not extend H5EventListenerBase; one method takes a String, the other nothing.
 */
package ctrip.android.view.h5.interfaces;

public abstract interface H5NavEventListener
{
  public abstract void refresh(String paramString);
  
  public abstract void setLeftBtnToClose();
}
