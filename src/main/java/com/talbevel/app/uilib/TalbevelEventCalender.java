package com.talbevel.app.uilib;

/**
 * The calendar screen's name as the parent's timetable reports it while it is shown
 * (currentClassName); the calendar itself is TalbevelNewEventCalendar.
 */
public class TalbevelEventCalender extends TalbevelNewEventCalendar {
}
