package com.talbevel.app.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.talbevel.app.interfaces.OnDateSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date or time picker of the event screens. The picked value goes back to the listener as the
 * screens' text (ApplicationUtil.EVENT_DATE_PATTERN or EVENT_TIME_PATTERN) together with the
 * label the picker was opened with ("Start Date", "Due Time"…), so the screen knows which field
 * it is for.
 */
public class TalbevelDateTimePicker extends DialogFragment
		implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/** With this mode the two date texts are event dates: the first is the earliest date allowed, the second the one shown. */
	public static final String PARSE_IN_DATE = "ParseInDate";

	public OnDateSelectListener listener;
	public Context context;
	public String type = "Date";
	public String label = "";
	public Calendar minimum;
	public Calendar maximum;
	public String fromDateText;
	public String selectedDateText;
	public String parseMode;

	/** For the framework when it restores the dialog. */
	public TalbevelDateTimePicker() {
	}

	/** A helper for the current date and time texts only. */
	public TalbevelDateTimePicker(Context context) {
		this.context = context;
	}

	/** A picker of type "Date" or "Time" for the field named by label. */
	public TalbevelDateTimePicker(OnDateSelectListener listener, Context context, String type, String label) {
		this(listener, context, type, label, null, null, null, null, null);
	}

	/** A date picker bounded by minimum and maximum, or in PARSE_IN_DATE mode by the from-date text. */
	public TalbevelDateTimePicker(OnDateSelectListener listener, Context context, String type, String label,
			Calendar minimum, Calendar maximum, String fromDateText, String selectedDateText, String parseMode) {
		this.listener = listener;
		this.context = context;
		this.type = type;
		this.label = label;
		this.minimum = minimum;
		this.maximum = maximum;
		this.fromDateText = fromDateText;
		this.selectedDateText = selectedDateText;
		this.parseMode = parseMode;
	}

	/**
	 * The date (type "Date") or time (any other type) text of the given moment, now when null,
	 * moved on by the given minutes.
	 */
	public String getCurrentDateAndTime(Calendar moment, int addMinutes, String type) {
		Calendar calendar = Calendar.getInstance();
		if (moment != null) {
			calendar.setTimeInMillis(moment.getTimeInMillis());
		}
		calendar.add(Calendar.MINUTE, addMinutes);
		String pattern = "Date".equalsIgnoreCase(type) ? ApplicationUtil.EVENT_DATE_PATTERN : ApplicationUtil.EVENT_TIME_PATTERN;
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context host = context != null ? context : getActivity();
		Calendar shown = Calendar.getInstance();
		if ("Time".equalsIgnoreCase(type)) {
			return new TimePickerDialog(host, this, shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true);
		}
		Calendar earliest = minimum;
		if (PARSE_IN_DATE.equals(parseMode)) {
			Calendar selected = parsed(selectedDateText);
			if (selected != null) {
				shown = selected;
			}
			if (earliest == null) {
				earliest = parsed(fromDateText);
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(host, this, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH),
				shown.get(Calendar.DAY_OF_MONTH));
		if (earliest != null) {
			dialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
		}
		if (maximum != null) {
			dialog.getDatePicker().setMaxDate(maximum.getTimeInMillis());
		}
		return dialog;
	}

	private static Calendar parsed(String dateText) {
		if (dateText == null) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(ApplicationUtil.convertStringToDatePattern(dateText));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		date.set(year, month, day, 0, 0, 0);
		date.set(Calendar.MILLISECOND, 0);
		if (listener != null) {
			listener.onDateSet(getCurrentDateAndTime(date, 0, "Date"), label, date);
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		if (listener != null) {
			listener.onTimeSet(getCurrentDateAndTime(time, 0, "Time"), label, time.getTimeInMillis() / 1000L);
		}
	}
}
