/*
 * A serializable holiday entry filled from the JSON keys Day and DayName. It keeps the day as a
 * raw string and converts it to a Joda DateTime only when getHolidayDate is called.
 */
package com.norvavio.business;

import java.io.Serializable;

import org.joda.time.DateTime;

import unnamed.JsonKey;
import unnamed.ParsedField;
import unnamed.StringUtil;

public class HolidayInfo implements Serializable{

    @ParsedField
    @JsonKey(value = "Day")
    protected String holidayDateStr;

    @ParsedField
    @JsonKey(value = "DayName")
    protected String holidayName;

    public String getHolidayDateStr()
    {
        return holidayDateStr;
    }

    public void setHolidayDateStr(String holidayDateStr)
    {
        this.holidayDateStr = holidayDateStr;
    }

    public String getHolidayName()
    {
        return holidayName;
    }

    public void setHolidayName(String holidayName)
    {
        this.holidayName = holidayName;
    }

    /**
     * Expects exactly eight characters: four for the year, two for the month, then two for the
     * day. An empty or other-length string returns null without parsing. Non-digit text or an
     * out-of-range month or day throws, the stack trace is printed, and null is returned.
     */
    public DateTime getHolidayDate(){

        DateTime resultDate = null;
        if (!StringUtil.isEmpty(holidayDateStr) && holidayDateStr.length()== 8) {
            try {
                int year = Integer.parseInt(holidayDateStr.subSequence(0, 4).toString());
                int month = Integer.parseInt(holidayDateStr.subSequence(4, 6).toString());
                int date = Integer.parseInt(holidayDateStr.subSequence(6, holidayDateStr.length()).toString());
                // Time is midnight, with hour and minute set to 0, in the default time zone.
                resultDate = new DateTime(year, month, date, 0, 0);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return resultDate;
    }

}
