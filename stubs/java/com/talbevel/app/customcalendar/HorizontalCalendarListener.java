// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar:horizontalcalendar, vendored by the app
// under this package), which no registry serves: told which date the user picked.
package com.talbevel.app.customcalendar;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
