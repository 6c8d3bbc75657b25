/*
 * Carries the label array from the JSON key "labels"; @Keep stops code shrinking from removing or
 * renaming the class Gson reflects over.
 */
package com.talbevel.app.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.data.api.model.LabelItem;

@Keep
public class LabelDTO {

	@SerializedName("labels")
	public LabelItem[] labelData;

	public LabelItem[] getLabelData() {
		return labelData;
	}

	public void setLabelData(LabelItem[] labelData) {
		this.labelData = labelData;
	}
}
