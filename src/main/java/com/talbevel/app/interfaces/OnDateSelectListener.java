package com.talbevel.app.interfaces;

import java.util.Calendar;

/**
 * Receives the date or time picked in a date-time picker; type names the field being set.
 */
public interface OnDateSelectListener {

	public void onDateSet(String date, String type, Calendar calendar);

	public void onTimeSet(String time, String type);

	public void onTimeSet(String time, String type, long timestamp);
}
