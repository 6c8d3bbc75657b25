/*
 * Gson fills one participant from a participant page's data array. DBAdapter.saveParticipants
 * upserts one participant row per course, keyed by participantId and course id. It stores the
 * contact, profile and social link fields. saveOnlineParticipants reads only participantId.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A course participant as the participant list sends it.
 */
public class ParticipantListDTO {

    @SerializedName("userid")
    public String participantId;

    /**
     * May list several course ids separated by commas. saveParticipants splits on commas and trims
     * each id, so "12, 15" gives rows for "12" and "15". A null gives one row with an empty course
     * id.
     */
    @SerializedName("courseid")
    public String courseId;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("email")
    public String email;

    @SerializedName("phone1")
    public String phone1;

    @SerializedName("phone2")
    public String phone2;

    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    @SerializedName("designation")
    public String designation;

    @SerializedName("organisation")
    public String organisation;

    @SerializedName("interest")
    public String interest;

    @SerializedName("facebookurl")
    public String facebookUrl;

    @SerializedName("twitterurl")
    public String twitterUrl;

    @SerializedName("linkedinurl")
    public String linkedinUrl;

    /**
     * The "profileimageurl" text, which saveParticipants stores as photo_url.
     */
    @SerializedName("profileimageurl")
    public String imageArr;

    /**
     * The "description" text, which saveParticipants stores in the user_detatil column.
     */
    @SerializedName("description")
    public String userDetail;

    @SerializedName("role")
    public String role;

    @SerializedName("modname")
    public String modName;

    /**
     * The "unreadcount" value, kept as text.
     */
    @SerializedName("unreadcount")
    public String msgCount;

    /**
     * A boxed Boolean, so it stays null rather than false when "isadmin" is absent.
     */
    @SerializedName("isadmin")
    public Boolean isAdminFlag;

    public String getParticipantId() {
        return participantId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDesignation() {
        return designation;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getInterest() {
        return interest;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getImageArr() {
        return imageArr;
    }

    public String getUserDetail() {
        return userDetail;
    }

    public String getRole() {
        return role;
    }
}
