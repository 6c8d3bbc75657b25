/*
 * Describes one instructor-led session read from JSON through Gson, with dates, duration and its
 * type all kept as strings and exposed through getters only.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstructorLedSessionBean implements Serializable {

    @SerializedName("sessionid")
    public String sessionId;

    @SerializedName("sessionname")
    public String sessionName;

    @SerializedName("startdate")
    public String startDate;

    @SerializedName("enddate")
    public String endDate;

    /**
     * A string, not a number; neither this nor durationType is parsed in this class.
     */
    @SerializedName("duration")
    public String duration;

    @SerializedName("durationtype")
    public String durationType;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("availableduring")
    public String availableDuring;

    public String venue;

    public String getVenue() {
        return venue;
    }

    public String getAvailableDuring() {
        return availableDuring;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStartDate() {
        return startDate;
    }
}
