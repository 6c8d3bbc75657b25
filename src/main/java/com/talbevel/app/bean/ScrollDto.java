/*
 * Carries figures for one item: time spent, idle and pause times, scroll, top and bottom
 * positions, height, a weight, a summary and a video count. Gson writes and reads these under the
 * annotated keys. Numbers default to 0 and the strings to null until a setter or deserialization
 * fills them.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScrollDto implements Serializable {

    @SerializedName("id")
    public String itemId;

    @SerializedName("spendTime")
    public long spendTime;

    @SerializedName("scrollPosition")
    public long scrollPosition;

    @SerializedName("height")
    public long height;

    @SerializedName("topPosition")
    public long topPosition;

    @SerializedName("bottomPosition")
    public long bottomPosition;

    /**
     * The only double field; every other measure is a whole number, either long or int.
     */
    @SerializedName("weightage")
    public double weightage;

    @SerializedName("idleTime")
    public long idleTime;

    /**
     * Written and read under the key "summery", while the field and its accessors use summary.
     */
    @SerializedName("summery")
    public String summary;

    /**
     * Read from the key "noOfVideos"; it has a getter but no setter, so only deserialization or
     * direct field access sets it.
     */
    @SerializedName("noOfVideos")
    public int videoCount;

    @SerializedName("pauseTime")
    public long pauseTime;

    public void setWeightage(double weightage) {
        this.weightage = weightage;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setScrollPosition(long scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setTopPosition(long topPosition) {
        this.topPosition = topPosition;
    }

    public long getSpendTime() {
        return spendTime;
    }

    public String getSummary() {
        return summary;
    }

    public double getWeightage() {
        return weightage;
    }

    public void setBottomPosition(long bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getItemId() {
        return itemId;
    }

}
