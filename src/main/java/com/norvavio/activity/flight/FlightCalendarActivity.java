package com.norvavio.activity.flight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvavio.activity.flightstatus.CalendarActivity;

import org.joda.time.DateTime;

/**
 * The day picker of the flight search: CalendarActivity (same extras: K_Title, K_SelectedObject,
 * K_EnableDateBegin/End, K_MaxMonthCount) that hands the picked day back as an activity result
 * (RESULT_OK, K_SelectedObject = the day, K_CalendarType and K_KeyFlightTripIndex as given).
 */
public class FlightCalendarActivity extends CalendarActivity {

    /** Which end of a trip the picked day is for (extra K_CalendarType, by name). */
    public enum TripDirection {
        FROM,
        TO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CalendarActivity reports the picked day to its static listener before it closes.
        CalendarActivity.listener = new CalendarListener() {
            @Override
            public void onFromDateSelected(DateTime dateTime) {
                // All three kinds of pick answer the same way, with the day alone.
                returnDate(dateTime);
            }

            @Override
            public void onToDateSelected(DateTime dateTime) {
                returnDate(dateTime);
            }

            @Override
            public void onDateSelected(DateTime dateTime) {
                returnDate(dateTime);
            }
        };
        super.onCreate(savedInstanceState);
    }

    /**
     * Only sets the result. Finishing is left to CalendarActivity, which closes after reporting.
     */
    private void returnDate(DateTime dateTime) {
        Intent intent = new Intent();
        intent.putExtra("K_SelectedObject", dateTime);
        intent.putExtra("K_CalendarType", getIntent().getStringExtra("K_CalendarType"));
        // Defaults to 0 when absent. FlightIndexActivity reads this index 1-based, so 0 matches no
        // leg and the pick is dropped.
        intent.putExtra("K_KeyFlightTripIndex", getIntExtra2("K_KeyFlightTripIndex", 0));
        setResult(Activity.RESULT_OK, intent);
    }
}
