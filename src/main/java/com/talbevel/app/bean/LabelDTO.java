package com.talbevel.app.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import data.helper.bean.entity.LabelData;

@Keep
public class LabelDTO {

	@SerializedName("labels")
	public LabelData[] labelData;

	public LabelData[] getLabelData() {
		return labelData;
	}

	public void setLabelData(LabelData[] labelData) {
		this.labelData = labelData;
	}
}
