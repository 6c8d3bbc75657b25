/*
 * Holds one professional course read from JSON through Gson, mostly as strings, with two int flags
 * and one boolean; toString turns the whole object back into JSON.
 */
package com.talbevel.app.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfessionalCourseDTO implements Serializable {

    @SerializedName("courseid")
    public String courseId;

    @SerializedName("fullname")
    public String fullName;

    @SerializedName("shortname")
    public String shortName;

    @SerializedName("summary")
    public String summary;

    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("recommended_duration")
    public String recommendedDuration;

    @SerializedName("feetype")
    public String feeType;

    @SerializedName("course_fee")
    public String courseFee;

    @SerializedName("course_currency")
    public String courseCurrency;

    @SerializedName("course_image")
    public String courseImage;

    @SerializedName("professional_course_type")
    public String professionalCourseType;

    /**
     * Held as an int, unlike the string-typed flags isEnrolled and isPaid.
     */
    @SerializedName("isCertified")
    public int isCertified;

    @SerializedName("visible")
    public int visible;

    @SerializedName("featured_teacher_id")
    public String featuredTeacherId;

    @SerializedName("featured_teacher_name")
    public String featuredTeacherName;

    @SerializedName("organization_name")
    public String organizationName;

    @SerializedName("is_enrolled")
    public String isEnrolled;

    @SerializedName("is_paid")
    public String isPaid;

    /**
     * Starts false and keeps that value when "isOrganization" is missing, because Gson builds the
     * object with its no-argument constructor, which runs this initializer before fields are
     * filled.
     */
    @SerializedName("isOrganization")
    public boolean isOrganization = false;

    public String getCourseId() {
        return courseId;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isOrganization() {
        return isOrganization;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and writes fields under their annotated keys, e.g.
        // "courseid" rather than courseId.
        return new Gson().toJson(this);
    }
}
