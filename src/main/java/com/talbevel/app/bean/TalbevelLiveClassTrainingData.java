/*
 * Holds one live-class training read from JSON through Gson: ids, name and description, start
 * time, duration, meeting details, reminder settings and an array of attendees, each with their
 * own join and confirmation links. statusText has no annotation and is set through setStatusText.
 * getTrainingId and getTrainingStatus forward to getId and getStatusText, and getTrainingData
 * returns the same object.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalbevelLiveClassTrainingData implements Serializable{

	@SerializedName("id")
	public String id;

	@SerializedName("blockid")
	public String blockId;

	@SerializedName("cmid")
	public int cmid;

	@SerializedName("trainingname")
	public String trainingName;

	@SerializedName("trainingdesc")
	public String trainingDesc;

	@SerializedName("duration")
	public int duration;

	/**
	 * Held as an int; the class does no conversion to a date.
	 */
	@SerializedName("trainingstarttime")
	public int startTime;

	@SerializedName("teacherid")
	public int teacherId;

	@SerializedName("meeting_id")
	public String meetingId;

	@SerializedName("organizer_key")
	public String organizerKey;

	@SerializedName("join_url")
	public String joinUrl;

	@SerializedName("topicid")
	public int topicId;

	@SerializedName("attendees")
	public Attendee[] attendees;

	@SerializedName("isattendee")
	public int isAttendee;

	@SerializedName("enable_reminder")
	public int enableReminder;

	/**
	 * The keys "afterIntervaOnApp" and "beforeIntrvalOnApp" must match the JSON exactly;
	 * beforeInterval, unlike this field, has no getter.
	 */
	@SerializedName("afterIntervaOnApp")
	public int afterInterval;

	@SerializedName("beforeIntrvalOnApp")
	public int beforeInterval;

	public String statusText;

	public int getTeacherId() {
		return teacherId;
	}

	public int getAfterInterval() {
		return afterInterval;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getCmid() {
		return cmid;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getTrainingDesc() {
		return trainingDesc;
	}

	public String getTrainingName() {
		return trainingName;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getIsAttendee() {
		return isAttendee;
	}

	public Attendee[] getAttendees() {
		return attendees;
	}

	public String getBlockId() {
		return blockId;
	}

	public int getDuration() {
		return duration;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public int getEnableReminder() {
		return enableReminder;
	}

	public String getId() {
		return id;
	}

	public String getJoinUrl() {
		return joinUrl;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public String getOrganizerKey() {
		return organizerKey;
	}

	/**
	 * A per-attendee entry from the "attendees" array: a student id plus that attendee's own join
	 * and confirmation URLs, kept apart from the training-level joinUrl.
	 */
	public class Attendee implements Serializable {

		@SerializedName("studentid")
		public String studentId;

		@SerializedName("join_url")
		public String joinUrl;

		@SerializedName("confirmationurl")
		public String confirmationUrl;

		public String getConfirmationUrl() {
			return confirmationUrl;
		}

		public String getJoinUrl() {
			return joinUrl;
		}

		public String getStudentId() {
			return studentId;
		}
	}

	/**
	 * Returns this object itself, not a copy, so changes made through the result change this
	 * training.
	 */
	public TalbevelLiveClassTrainingData getTrainingData() {
		return this;
	}

	public String getTrainingId() {
		return getId();
	}

	public String getTrainingStatus() {
		return getStatusText();
	}
}
