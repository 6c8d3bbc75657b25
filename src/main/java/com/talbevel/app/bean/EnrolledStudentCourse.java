/*
 * Holds one course enrollment read from JSON through Gson, each value kept as a String, with
 * getters for every field except shortName.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnrolledStudentCourse implements Serializable{

	@SerializedName("id")
	public String id;

	@SerializedName("shortname")
	public String shortName;

	@SerializedName("enrollmentStatus")
	public String enrollmentStatus;

	@SerializedName("representativeStatus")
	public String representativeStatus;

	/**
	 * Read from the key "time_enroll" and stored as text, with no date parsing in this class.
	 */
	@SerializedName("time_enroll")
	public String enrollTime;

	public String getId() {
		return id;
	}

	public String getEnrollTime() {
		return enrollTime;
	}

	public String getEnrollmentStatus() {
		return enrollmentStatus;
	}

	public String getRepresentativeStatus() {
		return representativeStatus;
	}
}
