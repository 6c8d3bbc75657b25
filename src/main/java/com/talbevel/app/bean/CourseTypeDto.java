/*
 * Gson fills one course type from the "coursetypes" array of CourseTypeListDto. It reads the
 * type's identity, its country and currency, and its amount and duration bounds, every value as
 * text. A caller must parse any bound before comparing a price or duration with it.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A course type with its fee ranges (local and in US dollars) and duration range.
 */
public class CourseTypeDto {

    @SerializedName("id")
    public String id;

    @SerializedName("fullname")
    public String fullname;

    @SerializedName("shortname")
    public String shortname;

    @SerializedName("code")
    public String code;

    @SerializedName("country")
    public String country;

    /**
     * The non-_usd amounts are given in this currency.
     */
    @SerializedName("currency")
    public String currency;

    /**
     * The amounts come in three min/max pairs, for student, teacher and talbevel. Each pair is
     * read from the key of the same name, so a missing key leaves only that bound null.
     */
    @SerializedName("min_student_amount")
    public String minStudentAmount;

    @SerializedName("max_student_amount")
    public String maxStudentAmount;

    @SerializedName("min_teacher_amount")
    public String minTeacherAmount;

    @SerializedName("max_teacher_amount")
    public String maxTeacherAmount;

    @SerializedName("min_talbevel_amount")
    public String minTalbevelAmount;

    @SerializedName("max_talbevel_amount")
    public String maxTalbevelAmount;

    /**
     * These six keys ending in _usd repeat the three min/max pairs in US dollars, each read on its
     * own, so they can be null while the local amounts are set.
     */
    @SerializedName("min_student_amount_usd")
    public String minStudentAmountUsd;

    @SerializedName("max_student_amount_usd")
    public String maxStudentAmountUsd;

    @SerializedName("min_teacher_amount_usd")
    public String minTeacherAmountUsd;

    @SerializedName("max_teacher_amount_usd")
    public String maxTeacherAmountUsd;

    @SerializedName("min_talbevel_amount_usd")
    public String minTalbevelAmountUsd;

    @SerializedName("max_talbevel_amount_usd")
    public String maxTalbevelAmountUsd;

    /**
     * The duration bounds are kept as the server's text, with no unit attached here.
     */
    @SerializedName("min_duration")
    public String minDuration;

    @SerializedName("max_duration")
    public String maxDuration;

    @SerializedName("creationdate")
    public String creationDate;

    /**
     * The JSON key is "updationdate", spelled as the server sends it; the field and its getter
     * follow that spelling.
     */
    @SerializedName("updationdate")
    public String updationDate;

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMinStudentAmount() {
        return minStudentAmount;
    }

    public String getMaxStudentAmount() {
        return maxStudentAmount;
    }

    public String getMinTeacherAmount() {
        return minTeacherAmount;
    }

    public String getMaxTeacherAmount() {
        return maxTeacherAmount;
    }

    public String getMinTalbevelAmount() {
        return minTalbevelAmount;
    }

    public String getMaxTalbevelAmount() {
        return maxTalbevelAmount;
    }

    public String getMinStudentAmountUsd() {
        return minStudentAmountUsd;
    }

    public String getMaxStudentAmountUsd() {
        return maxStudentAmountUsd;
    }

    public String getMinTeacherAmountUsd() {
        return minTeacherAmountUsd;
    }

    public String getMaxTeacherAmountUsd() {
        return maxTeacherAmountUsd;
    }

    public String getMinTalbevelAmountUsd() {
        return minTalbevelAmountUsd;
    }

    public String getMaxTalbevelAmountUsd() {
        return maxTalbevelAmountUsd;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public String getMaxDuration() {
        return maxDuration;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getUpdationDate() {
        return updationDate;
    }
}
