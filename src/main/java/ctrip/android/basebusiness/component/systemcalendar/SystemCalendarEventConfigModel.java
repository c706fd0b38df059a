/*
 * Carries a list of calendar id strings as a public field.
 */
package ctrip.android.basebusiness.component.systemcalendar;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class SystemCalendarEventConfigModel {
    public List<String> calendarIds;
}
