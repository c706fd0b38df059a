/*
 * Any implementer must return an H5URLCommand through its single method.
 */
package ctrip.android.view.h5.interfaces;

import ctrip.android.view.h5.plugin.H5URLCommand;

public abstract interface H5EventListenerBase
{
  public abstract H5URLCommand getUrlCommand();
}
