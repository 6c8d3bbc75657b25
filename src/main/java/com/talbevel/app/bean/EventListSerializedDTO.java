/*
 * Gson fills one calendar event from an event page's data array. DBAdapter.saveEventList upserts
 * it into the event table keyed by id and the sync user. It stores the name, description,
 * courseid, times and location, and marks the event visible with modulename "0".
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A calendar event.
 */
public class EventListSerializedDTO {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("courseid")
    public String courseid;

    /**
     * When "eventtype" is absent, saveEventList stores "user" in its place.
     */
    @SerializedName("eventtype")
    public String eventtype;

    @SerializedName("timestart")
    public String timestart;

    @SerializedName("timeduration")
    public String timeduration;

    @SerializedName("timemodified")
    public String timemodified;

    @SerializedName("location")
    public String location;

    public String getId() {
        return id;
    }

    /**
     * saveEventList reads the fields directly. A change made through setId, setName or
     * setTimestart before that call is what gets stored, and a new id makes the upsert match a
     * different row.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getEventtype() {
        return eventtype;
    }

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart(String timestart) {
        this.timestart = timestart;
    }

    public String getTimeduration() {
        return timeduration;
    }

    public String getTimemodified() {
        return timemodified;
    }

    public String getLocation() {
        return location;
    }
}
