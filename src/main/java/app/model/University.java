/*
 * Gson mapping of one university entry: base URL, names, widget logo, support contact, submission
 * type, a timestamp and nested logo and color objects. Getters cover the URL, names, email,
 * submission type, widget logo and color. Timestamp, phone, id and the logo object are reached
 * only through their public fields, and only widget logo and short name have setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a particular university
 */
public class University {
    @SerializedName("university_baseurl")
    public String baseUrl;
    /**
     * Stored as an int straight from the JSON number; the class applies no unit or conversion.
     */
    @SerializedName("timestamp")
    public int timestamp;
    @SerializedName("mod_submission_type")
    public String submissionType;
    @SerializedName("university_fullname")
    public String fullName;
    @SerializedName("university_widget_logo")
    public String widgetLogo;
    @SerializedName("university_logo_url")
    public UniversityLogo logoUrl;
    @SerializedName("university_shortname")
    public String shortName;
    @SerializedName("university_supportemail")
    public String supportEmail;
    @SerializedName("university_phone")
    public String phone;
    @SerializedName("id")
    public String universityId;
    @SerializedName("university_color")
    public UniversityColor color;

    public void setWidgetLogo(String widgetLogo) {
        this.widgetLogo = widgetLogo;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UniversityColor getColor() { return color; }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getSubmissionType() {
        return submissionType;
    }

    public String getWidgetLogo() {
        return widgetLogo;
    }

}
