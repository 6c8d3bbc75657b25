/*
 * Holds one conference read from JSON: text fields for the name, dates and description, plus a
 * nested Venue, an OrganizationInfo and a list of OrganizationProfile sponsors. getOrganization
 * and getOrganisation return the same field, as do getVenue and getLocation, so either name reads
 * one value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConferenceDetail {

    /**
     * status and message describe the reply rather than the conference, and message has no getter.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;

    @SerializedName("id")
    public String id;
    /**
     * These keys must stay exactly as written, since Gson matches the SerializedName text and a
     * changed key leaves its field null.
     */
    @SerializedName("confrencename")
    public String name;
    @SerializedName("confrencestartdate")
    public String startDate;
    @SerializedName("confrencenddate")
    public String endDate;
    @SerializedName("confrencedescription")
    public String description;
    @SerializedName("banner")
    public String banner = null;
    @SerializedName("location")
    public Venue location = null;
    @SerializedName("organisation")
    public OrganizationInfo organisation = null;
    @SerializedName("conference_sponsor")
    public ArrayList<OrganizationProfile> sponsors = null;


    public String getBanner() {
        return banner;
    }


    public String getDescription() {
        return description;
    }


    public String getName() {
        return name;
    }


    public String getEndDate() {
        return endDate;
    }


    public String getStartDate() {
        return startDate;
    }


    public String getId() {
        return id;
    }


    public Venue getLocation() {
        return location;
    }


    public OrganizationInfo getOrganisation() {
        return organisation;
    }


    public ArrayList<OrganizationProfile> getSponsors() {
        return sponsors;
    }


    public String getStatus() {
        return status;
    }

    public OrganizationInfo getOrganization() {
        return organisation;
    }

    public Venue getVenue() {
        return location;
    }
}
