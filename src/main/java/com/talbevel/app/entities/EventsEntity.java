package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import app.core.model.entity.TimeTableEvent;
import app.model.PersonalEventDto;
import app.model.TimeTableEventDetail;
import app.model.TimetableEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Local store access for the event table: the calendar events the event sync stores for a user
 * (user_id is the member the events were synced for) and the personal events added on the device
 * (eventtype local). Times are Unix seconds.
 */
public class EventsEntity {

	public Context context;

	public EventsEntity() {
		this.context = ApplicationUtil.getApplicatioContext();
	}

	public EventsEntity(Context context) {
		this.context = context;
	}

	/**
	 * The selected member's events starting in [startTime, endTime), in start order.
	 */
	public ArrayList<TimeTableEvent> getParentTimeTableEvent(Long startTime, Long endTime) {
		ArrayList<TimeTableEvent> events = new ArrayList<TimeTableEvent>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT e.event_server_id, e.name, e.timestart,"
				+ " IFNULL(e.timeend, e.timestart + e.timeduration), e.event_location, c.full_name FROM event e"
				+ " LEFT JOIN course c ON c.course_server_id = e.courseid"
				+ " WHERE e.user_id=? AND e.timestart >= ? AND e.timestart < ? ORDER BY e.timestart",
				DBAdapter.selectedMemberId(), String.valueOf(startTime), String.valueOf(endTime))) {
			TimeTableEvent event = new TimeTableEvent();
			event.serverId = row.get(0);
			event.title = row.get(1);
			event.startTime = row.get(2);
			event.endTime = row.get(3);
			event.location = row.get(4);
			event.courseName = row.get(5);
			events.add(event);
		}
		return events;
	}

	/**
	 * The selected member's events of the day that currentDateTime (in the default locale's medium
	 * date-time format) falls on, in start order.
	 */
	public ArrayList<TimetableEntry> getParentDashBoardTimeble(String currentDateTime) {
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(DateFormat.getDateTimeInstance().parse(currentDateTime));
		} catch (ParseException e) {
			day.setTime(new Date());
		}
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long dayStart = day.getTimeInMillis() / 1000;
		ArrayList<TimetableEntry> entries = new ArrayList<TimetableEntry>();
		for (ArrayList<String> row : DBAdapter.selectRows("SELECT e.name, c.teacher, e.event_location, e.timestart,"
				+ " IFNULL(e.timeend, e.timestart + e.timeduration) FROM event e LEFT JOIN course c ON c.course_server_id = e.courseid"
				+ " WHERE e.user_id=? AND e.timestart >= ? AND e.timestart < ? ORDER BY e.timestart",
				DBAdapter.selectedMemberId(), String.valueOf(dayStart), String.valueOf(dayStart + 86400))) {
			TimetableEntry entry = new TimetableEntry();
			entry.subject = row.get(0);
			entry.teacher = row.get(1);
			entry.location = row.get(2);
			entry.startTime = row.get(3);
			entry.endTime = row.get(4);
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * One event with its course, its teacher and its group.
	 */
	public TimeTableEventDetail getTimeTableEventDetailAll(String serverId) {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT e.timestart, IFNULL(e.timeend, e.timestart + e.timeduration),"
				+ " e.name, e.description, g.group_name, c.teacher, e.event_location, e.eventtype, c.full_name FROM event e"
				+ " LEFT JOIN course c ON c.course_server_id = e.courseid"
				+ " LEFT JOIN course_group g ON g.group_server_id = e.groupid"
				+ " WHERE e.event_server_id=? LIMIT 1", serverId);
		if (rows.isEmpty()) {
			return null;
		}
		ArrayList<String> row = rows.get(0);
		TimeTableEventDetail detail = new TimeTableEventDetail();
		detail.startTimeStamp = row.get(0);
		detail.endTimeStamp = row.get(1);
		detail.eventName = row.get(2);
		detail.description = row.get(3);
		detail.groupName = row.get(4);
		detail.facultyName = row.get(5);
		detail.resourceName = row.get(6);
		detail.resourceType = row.get(7);
		detail.courseName = row.get(8);
		return detail;
	}

	/**
	 * How many stored events carry this id: the local id of a personal event, or a server id.
	 */
	public int getEventCount(String eventId) {
		return Integer.parseInt(DBAdapter.selectValue("SELECT COUNT(*) FROM event WHERE id=? OR event_server_id=?", eventId, eventId));
	}

	/**
	 * The personal event with this local id, or null.
	 */
	public PersonalEventDto getSinglePersonalEventDetail(String eventId) {
		ArrayList<ArrayList<String>> rows = DBAdapter.selectRows("SELECT id, name, description, event_location, timestart, timeend,"
				+ " eventtype, calender_uri FROM event WHERE id=?", eventId);
		if (rows.isEmpty()) {
			return null;
		}
		ArrayList<String> row = rows.get(0);
		PersonalEventDto event = new PersonalEventDto();
		event.id = row.get(0);
		event.name = row.get(1);
		event.description = row.get(2);
		event.location = row.get(3);
		event.timeStart = row.get(4);
		event.timeEnd = row.get(5);
		event.eventType = row.get(6);
		event.calendarUri = row.get(7);
		return event;
	}

	public void deletePersonalEvent(String eventId, String eventType) {
		DBAdapter.getDatabase().delete("event", "id=? AND eventtype=?", DBAdapter.bindArgs(eventId, eventType));
	}

	/**
	 * A course's sessions, one row each: [start, end, duration, name, available during].
	 */
	public ArrayList<ArrayList<String>> loadSessionList(String courseId) {
		return DBAdapter.selectRows("SELECT session_start_time, session_end_time, session_duration, session_name, session_available_during"
				+ " FROM session_list WHERE course_server_id=? ORDER BY session_start_time", courseId);
	}

	/**
	 * The selected member's events and the user's own (local) events starting in [startTime,
	 * endTime), in start order, one row each: [name, start, end, course name, location, server id,
	 * local id, event type].
	 */
	public ArrayList<ArrayList<String>> getEventsBetween(long startTime, long endTime) {
		return DBAdapter.selectRows("SELECT e.name, e.timestart, IFNULL(e.timeend, e.timestart + IFNULL(e.timeduration, 0)),"
				+ " IFNULL(c.full_name, ''), IFNULL(e.event_location, ''), e.event_server_id, e.id, e.eventtype FROM event e"
				+ " LEFT JOIN course c ON c.course_server_id = e.courseid"
				+ " WHERE (e.user_id=? OR (e.eventtype='local' AND e.user_id=?)) AND e.timestart >= ? AND e.timestart < ?"
				+ " ORDER BY e.timestart", DBAdapter.selectedMemberId(), ApplicationUtil.userId, String.valueOf(startTime), String.valueOf(endTime));
	}
}
