package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the conference poll list: status "1" on success and the polls under "data".
 */
public class ConferencePollListDTO {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ConferencePollListDataDTO data;

    public String getStatus() {
        return status;
    }

    public ConferencePollListDataDTO getData() {
        return data;
    }
}
