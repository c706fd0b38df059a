/*
 * Shows a date picker configured from intent extras, reports the tapped day to the static
 * CalendarListener, and closes 300 ms later. SelectionMode picks the callback: SELECT when an
 * initial selected date is given, otherwise FROM or TO according to "K_IsSetFromDate". onCreate
 * sets the layout first, so the injected calendarView exists, then reads the title, the extras and
 * the settings in that order. The static instance and listener are cleared in onDestroy and by
 * clearInstance.
 */
package com.norvavio.activity.flightstatus;

import android.os.Bundle;

import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.component.calendar.WTCalendarPickerView;
import com.norvavio.m.R;

import org.joda.time.DateTime;

import unnamed.CalendarDay;
import unnamed.ViewId;

public class CalendarActivity extends FlightStatusBaseActivity {
    private static CalendarActivity instance;
    /**
     * Set by the caller before launching. It is nulled after a tap and on destroy, so each
     * listener receives at most one date.
     */
    public static CalendarListener listener;

    @ViewId(value = R.id.calendar_view)
    private WTCalendarPickerView calendarView;
    private DateTime selectedDate;
    private DateTime highlightStart, highlightEnd;
    private DateTime enableStart, enableEnd;
    private SelectionMode selectionMode;

    /**
     * Compares only the calendar day, so two times on the same day at different hours count as
     * equal.
     */
    private boolean isSameDay(DateTime left, DateTime right) {
        return left.year().get() == right.year().get()
                && left.dayOfYear().get() == right.dayOfYear().get();
    }

    public static CalendarActivity getInstance() {
        return instance;
    }

    private void notifySelection(DateTime dateTime) {
        if (listener != null) {
            calendarView.setShouldSetSelection(false);
            switch (selectionMode) {
                case SELECT:
                    listener.onDateSelected(dateTime);
                    break;
                case FROM:
                    listener.onFromDateSelected(dateTime);
                    break;
                case TO:
                    listener.onToDateSelected(dateTime);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The listener is cleared only when a live instance exists.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
            listener = null;
        }
    }

    private void applyTitle() {
        CharSequence title = getIntent().getCharSequenceExtra("K_Title");
        setTitle(title);
    }

    private void readExtras() {
        selectedDate = getSerializableExtra2("K_SelectedObject", org.joda.time.DateTime.class);
        highlightStart = getSerializableExtra2("K_HighlightDateBegin", org.joda.time.DateTime.class);
        highlightEnd = getSerializableExtra2("K_HighlightDateEnd", org.joda.time.DateTime.class);
        enableStart = getSerializableExtra2("K_EnableDateBegin", org.joda.time.DateTime.class);
        enableEnd = getSerializableExtra2("K_EnableDateEnd", DateTime.class);
        boolean isFrom = getBooleanExtra2("K_IsSetFromDate", false);
        // Defaults to TO when the flag is absent; applyCalendarSettings switches to SELECT if a
        // selected date was passed.
        selectionMode = isFrom ? SelectionMode.FROM : SelectionMode.TO;
    }

    public void setSelectedDate(org.joda.time.DateTime selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void applyCalendarSettings() {
        // 0 or a missing extra leaves the view's own month limit unchanged.
        int maxMonthCount = getIntExtra2("K_MaxMonthCount", 0);
        if (maxMonthCount > 0) {
            calendarView.setMaxMonthCount(maxMonthCount);
        }
        // Installs the click listener only once, since this public method may run again on the
        // same view.
        if (calendarView.getListener() == null) {
            calendarView.setListener(new WTCalendarPickerView.OnDayClickListener() {
                @Override
                public void onDayClick(CalendarDay day, int row, int column, int pos) {
                    notifySelection(day.toDateTime());
                    // Kept in a field so onDestroy can cancel the pending finish. Nulling the
                    // listener stops a second tap in the 300 ms window from reporting another
                    // date.
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            listener = null;
                            finishOrGoHome();
                        }
                    };
                    calendarView.postDelayed(hideRunnable, 300L);

                }
            });
        }
        if (enableStart == null) {
            // With no start given, the enabled range begins at the current time.
            enableStart = DateTimeHelper.now();
        }
        calendarView.setEnableDate(enableStart, enableEnd);
        if (this.selectedDate != null) {
            calendarView.setSelectedDate(this.selectedDate);
            // A preset date forces SELECT, so the tap goes to onDateSelected regardless of the
            // FROM/TO flag.
            selectionMode = SelectionMode.SELECT;
        } else if (highlightStart != null && highlightEnd != null) {
            // A one-day highlight range is shown as a single selected day instead.
            if (isSameDay(highlightStart, highlightEnd)) {
                calendarView.setSelectedDate(highlightStart);
            }
            else {
                calendarView.setHighlightDate(highlightStart, highlightEnd);
            }
        }
        calendarView.refreshAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        instance = this;
        applyTitle();
        readExtras();
        applyCalendarSettings();
    }

    Runnable hideRunnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener = null;
        instance = null;
        if (calendarView != null) {
            // Removes a finish still pending from a recent tap before the view reference is
            // dropped.
            calendarView.removeCallbacks(hideRunnable);
            calendarView = null;
        }
    }

    public interface CalendarListener {
        public void onFromDateSelected(org.joda.time.DateTime dateTime);

        public void onToDateSelected(org.joda.time.DateTime dateTime);

        public void onDateSelected(org.joda.time.DateTime dateTime);
    }

    enum SelectionMode {
        SELECT, FROM, TO
    }
}
