/*
 * Shows a month calendar above the list of one day's events, read from the local event store for
 * the span from that day's local midnight to the next. dayStart is the shared state: showDay sets
 * it, readRows reads the day span from it, and onAction passes it to the add-event screen. Picking
 * a date sets dayStart and then reloads the rows. A row tap opens either the personal-event editor
 * or the timetable event detail, depending on the row's event type.
 */
package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbevel.app.entities.EventsEntity;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.parent.ui.TalbevelTimeTableEventDetailFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The event calendar: a month view and, under it, the events of the picked day (course events of
 * the selected member and the user's own events). A tap opens the event; the button adds a
 * personal event.
 */
public class TalbevelNewEventCalendar extends TalbevelListScreen {

    /** Midnight (local time) of the day shown, in Unix seconds. */
    public long dayStart;

    public static TalbevelNewEventCalendar newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelNewEventCalendar(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return label("calendar", getString(R.string.parent_events));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dayStart is set to today before anything reads it, since the calendar view below is
        // positioned from it.
        showDay(Calendar.getInstance());
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        CalendarView calendarView = new CalendarView(context);
        // dayStart is in seconds while CalendarView takes milliseconds, hence the factor of 1000.
        calendarView.setDate(dayStart * 1000);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // set keeps the current time of day, which showDay then clears; the month is
                // zero-based, as CalendarView passes it.
                day.set(year, month, dayOfMonth);
                showDay(day);
                // showDay must run first so that loadRows reads the newly picked day.
                loadRows();
            }
        });
        topLayout.addView(calendarView);
        showAction(getString(R.string.addevent));
        return screen;
    }

    /**
     * Clears the time fields of the given Calendar in place, then stores its instant in whole
     * seconds, so any time on a given day yields that day's local midnight.
     */
    public void showDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        dayStart = day.getTimeInMillis() / 1000;
    }

    /**
     * Rows [name, hours, course and place, server id, local id, event type].
     */
    @Override
    public ArrayList<ArrayList<String>> readRows() {
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(dayStart * 1000);
        // Adding one calendar day rather than 86400 seconds keeps the end at the next local
        // midnight even on days that a daylight-saving change makes 23 or 25 hours long.
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        for (ArrayList<String> event : new EventsEntity(context).getEventsBetween(dayStart, nextDay.getTimeInMillis() / 1000)) {
            // Each row is [name, "start - end  course  place", event column 5, event column 6,
            // event column 7]; onRowClick reads columns 2, 3 and 4 of it.
            rows.add(row(column(event, 0), hoursOf(column(event, 1)) + " - " + hoursOf(column(event, 2)) + "  " + column(event, 3)
                    + "  " + column(event, 4), column(event, 5), column(event, 6), column(event, 7)));
        }
        return rows;
    }

    /**
     * The time of day of a time in Unix seconds.
     */
    public static String hoursOf(String unixSeconds) {
        try {
            // Seconds are multiplied by 1000 for Date; the time pattern and the default locale
            // decide the text.
            return new SimpleDateFormat(ApplicationUtil.TIME_PATTERN, Locale.getDefault()).format(new Date(Long.parseLong(unixSeconds) * 1000));
        } catch (NumberFormatException e) {
            // A null, empty or non-numeric time gives an empty string instead of failing the whole
            // row.
            return "";
        }
    }

    @Override
    public void onRowClick(ArrayList<String> row) {
        Bundle event = new Bundle();
        // Column 4 is the event type. Only "local" events, compared without case, are the user's
        // own and are edited by their local id in column 3; all others open by their server id in
        // column 2.
        if ("local".equalsIgnoreCase(column(row, 4))) {
            event.putString("activityType", "PersonalEventAddedActivity");
            event.putString("eventId", column(row, 3));
            ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), event),
                    (AppCompatActivity) getActivity());
        } else {
            event.putString("time_table_event_server_id", column(row, 2));
            ApplicationUtil.openClass(TalbevelTimeTableEventDetailFragment.Companion.newInstance(
                    TalbevelTimeTableEventDetailFragment.class.getName(), event), (AppCompatActivity) getActivity());
        }
    }

    @Override
    public void onAction() {
        Bundle event = new Bundle();
        event.putString("addEventFrom", "eventListAdd");
        // Both the start and the end are the shown day's midnight in Unix seconds, passed as text.
        event.putString("eventStartTime", String.valueOf(dayStart));
        event.putString("eventEndTime", String.valueOf(dayStart));
        ApplicationUtil.openClass(TalbevelAddEventActivity.newInstance(TalbevelAddEventActivity.class.getName(), event),
                (AppCompatActivity) getActivity());
    }

    @Override
    public void startSync() {
        // Event sync starts only when syncAvailable() allows it; otherwise the stored rows stay as
        // they are.
        if (syncAvailable()) {
            SyncManager.getInstance().syncEvents(context);
        }
    }
}
