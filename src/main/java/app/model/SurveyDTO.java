/*
 * Gson fills a survey from the reply keys named in the annotations, and every field holds plain
 * text. The transient fields stay out of JSON, so only code sets them. The getters expose the
 * display fields, and two setters let callers overwrite the course id and the modified time after
 * parsing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A survey (questionnaire) of a course, from the survey detail reply or built for the activity wall. expectedChecksum is the server's checksum of the detail, checksum the one ResponseParser computed.
 */
public class SurveyDTO {

    @SerializedName("id")
    public String id;

    @SerializedName("entityid")
    public String entityId;

    @SerializedName("surveyid")
    public String surveyId;

    /**
     * Filled from "questionnaireid", which is a different key from the "surveyid" that fills
     * surveyId.
     */
    @SerializedName("questionnaireid")
    public String questionnaireSurveyId;

    @SerializedName("cmid")
    public String courseModuleId;

    @SerializedName("name")
    public String surveyName;

    @SerializedName("intro")
    public String surveyIntro;

    @SerializedName("type")
    public String surveyType;

    @SerializedName("respondenttype")
    public String responseType;

    @SerializedName("title")
    public String title;

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("courseserverid")
    public String courseServerId;

    @SerializedName("opendate")
    public String startTime;

    @SerializedName("closedate")
    public String closedTime;

    /**
     * The reply's "timemodified" key lands here, not in the transient timeModified field.
     */
    @SerializedName("timemodified")
    public String surveyUpdateTime;

    /**
     * Filled from "modifiedtime"; setModifiedTime overwrites whatever Gson read.
     */
    @SerializedName("modifiedtime")
    public String modifiedTime;

    @SerializedName("modifieddate")
    public String modifiedDate;

    /**
     * Transient, so Gson never reads it from the "timemodified" key and never writes it.
     */
    public transient String timeModified;

    @SerializedName("searchindex")
    public String searchIndex;

    @SerializedName("imageurls")
    public String imageUrls;

    @SerializedName("imagesizes")
    public String imageSizes;

    @SerializedName("status")
    public String status;

    /**
     * The reply's "checksum" key lands here, so the checksum computed locally needs its own field.
     */
    @SerializedName("checksum")
    public String expectedChecksum;

    /**
     * Transient, so parsing leaves it null until code assigns it.
     */
    public transient String checksum;

    public String getQuestionnaireSurveyId() {
        return questionnaireSurveyId;
    }

    public String getCourseModuleId() {
        return courseModuleId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getSurveyIntro() {
        return surveyIntro;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public String getResponseType() {
        return responseType;
    }

    /**
     * This replaces any "courseid" value Gson read from the reply.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getClosedTime() {
        return closedTime;
    }

    public String getSurveyUpdateTime() {
        return surveyUpdateTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getSearchIndex() {
        return searchIndex;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public String getImageSizes() {
        return imageSizes;
    }
}
