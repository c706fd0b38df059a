/*
 * Opens a wheel date dialog configured from a page's date data and reports the picked date through
 * DateChangedListener. Each field is read in its own try block, so a missing or bad one only falls
 * back to its default.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DatePickerTask implements Runnable {

    public final H5BusinessPlugin plugin;
    public final JSONObject dateData;
    public final H5URLCommand command;

    public DatePickerTask(H5BusinessPlugin plugin, JSONObject dateData, H5URLCommand command) {
        this.plugin = plugin;
        this.dateData = dateData;
        this.command = command;
    }

    @Override
    public void run() {
        // Defaults are year 0 for both bounds, date -1 meaning none, and an empty title.
        int minDisplayYear = 0, maxDisplayYear = 0;
        long date = -1;
        String title = "";
        try {
            minDisplayYear = Integer.parseInt(dateData.getString("minDisplayYear"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            maxDisplayYear = Integer.parseInt(dateData.getString("maxDisplayYear"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            date = dateData.getLong("date");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            title = dateData.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar minc = Calendar.getInstance();
        // The lower bound keeps today's month and day with the year replaced; with no
        // minDisplayYear it is year 0.
        minc.set(Calendar.YEAR, minDisplayYear);
        Calendar maxc = Calendar.getInstance();
        // The upper bound is the current moment unless a positive maxDisplayYear above the minimum
        // was given. For example, min 1900 and max 2030 set 2030, while min 2000 and max 1990
        // leave the current year.
        if(maxDisplayYear > minDisplayYear && maxDisplayYear > 0)
            maxc.set(Calendar.YEAR, maxDisplayYear);
        Calendar defaultDateC = Calendar.getInstance();
        if(date != -1){
            defaultDateC.setTimeInMillis(date);
        }
        CtripWheelDatePickDialog dialog = new CtripWheelDatePickDialog(plugin.h5Activity, defaultDateC, minc, maxc, new DateChangedListener(this));
        dialog.setTitle(title);
        dialog.show();
    }
}
