/*
 * Holds live-class trainings read from JSON, with a total count and a maxModifiedTime string. It
 * also has four cursor strings that are not tied to explicit keys, each with a getter and setter.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalbevelCourseLiveClassDto implements Serializable {

	@SerializedName("totalcount")
	public int totalCount;

	/**
	 * Array from the key "data"; null when the key is absent, since Gson does not create an empty
	 * array.
	 */
	@SerializedName("data")
	public TalbevelLiveClassTrainingData[] trainings;

	@SerializedName("maxModifiedTime")
	public String maxModifiedTime;

	public String lastCursor;
	public String nextCursor;
	public String prevCursor;

	public String pageCursor;

	public String getPageCursor() {
		return pageCursor;
	}

	public void setPageCursor(String pageCursor) {
		this.pageCursor = pageCursor;
	}

	public String getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(String nextCursor) {
		this.nextCursor = nextCursor;
	}

	public String getPrevCursor() {
		return prevCursor;
	}

	public void setPrevCursor(String prevCursor) {
		this.prevCursor = prevCursor;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public TalbevelLiveClassTrainingData[] getTrainings() {
		return trainings;
	}

	public String getLastCursor() {
		return lastCursor;
	}

	public void setLastCursor(String lastCursor) {
		this.lastCursor = lastCursor;
	}
}
