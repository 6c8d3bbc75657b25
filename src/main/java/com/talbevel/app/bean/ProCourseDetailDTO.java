/*
 * Groups five untyped lists from one JSON reply, under keys such as "session", "data" and
 * "topic_concept_and_activities", with no accessors; each element is whatever Gson builds for an
 * Object value.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProCourseDetailDTO implements Serializable {

    @SerializedName("session")
    public ArrayList<Object> sessions;

    @SerializedName("data")
    public ArrayList<Object> details;

    @SerializedName("activities")
    public ArrayList<Object> activities;

    @SerializedName("topic")
    public ArrayList<Object> topics;

    @SerializedName("topic_concept_and_activities")
    public ArrayList<Object> topicConceptAndActivities;

}
