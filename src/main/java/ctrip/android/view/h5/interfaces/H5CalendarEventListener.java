/*
 * Extends the base contract with one method that receives an H5URLCommand and one that takes
 * nothing.
 */
package ctrip.android.view.h5.interfaces;

import ctrip.android.view.h5.plugin.H5URLCommand;

public abstract interface H5CalendarEventListener
  extends H5EventListenerBase
{
  public abstract void addCalendarAfterPermission(H5URLCommand paramH5URLCommand);
  
  public abstract void onActivityDestroyed();
}
