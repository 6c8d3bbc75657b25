/*
 * Gson maps one section event from JSON. Every field is a string, and a missing key leaves that
 * field null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event of a section.
 */
public class Event {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    /**
     * The start and end times stay unparsed strings, so any date handling is left to the reader.
     */
    @SerializedName("timestart")
    public String timeStart;

    @SerializedName("timeend")
    public String timeEnd;

    @SerializedName("location")
    public String location;
}
