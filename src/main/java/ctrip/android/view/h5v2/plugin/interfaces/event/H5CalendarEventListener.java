/*
 * Adds two hooks to the base command getter: a calendar hook that takes a URL command, and a
 * notice that the activity was destroyed.
 */
package ctrip.android.view.h5v2.plugin.interfaces.event;

import ctrip.android.view.h5v2.plugin.H5URLCommand;

public interface H5CalendarEventListener extends H5EventListenerBase {

    public void addCalendarAfterPermission(H5URLCommand urlCommand);

    public void onActivityDestroyed();
}
