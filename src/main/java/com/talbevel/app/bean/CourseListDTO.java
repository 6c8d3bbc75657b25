/*
 * Gson fills one course from an element of a course page's data array, every field as text.
 * DBAdapter.saveCourseCompletion reads only id, userId and completion from it. It upserts the
 * user's course_user row keyed by course_server_id and user_id, so a course sent again overwrites
 * its completion.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A course the user is enrolled in, with its completion when the completion reply carries it.
 */
public class CourseListDTO {

    @SerializedName("id")
    public String id;

    @SerializedName("fullname")
    public String fullname;

    @SerializedName("shortname")
    public String shortname;

    @SerializedName("summary")
    public String summary;

    @SerializedName("teacher")
    public String teacher;

    @SerializedName("teacherid")
    public String teacherId;

    @SerializedName("format")
    public String formatType;

    @SerializedName("enrollmenttype")
    public String enrollmentType;

    @SerializedName("coursetype")
    public String courseType;

    /**
     * The fee and currency stay as the server's text; parse the fee before any arithmetic.
     */
    @SerializedName("fee")
    public String fee;

    @SerializedName("currency")
    public String currency;

    /**
     * The start and end dates are kept as the server's text, unparsed.
     */
    @SerializedName("startdate")
    public String startDate;

    @SerializedName("enddate")
    public String endDate;

    @SerializedName("timemodified")
    public String timeModified;

    @SerializedName("imageurl")
    public String imageUrl;

    @SerializedName("shortcode")
    public String shortCode;

    /**
     * saveCourseCompletion writes this as sent; a null here puts NULL into course_user.completion
     * over any stored value.
     */
    @SerializedName("completion")
    public String completion;

    /**
     * When "userid" is absent, saveCourseCompletion stores the row under DBAdapter.syncUserId
     * instead. In the parent app that is the member being synced; otherwise it is the signed-in
     * user.
     */
    @SerializedName("userid")
    public String userId;

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public String getSummary() {
        return summary;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getFormatType() {
        return formatType;
    }

    public String getEnrollmentType() {
        return enrollmentType;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getFee() {
        return fee;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTimeModified() {
        return timeModified;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getCompletion() {
        return completion;
    }

    public String getUserId() {
        return userId;
    }
}
