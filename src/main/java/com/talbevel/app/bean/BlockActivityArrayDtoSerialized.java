package com.talbevel.app.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the activities placed in a topic's blocks; the total arrives as text.
 */
public class BlockActivityArrayDtoSerialized {

    @SerializedName("status")
    public String status;

    @SerializedName("totalcount")
    public String totalcount;

    @SerializedName("data")
    public ArrayList<JsonObject> listDto;

    public String getStatus() {
        return status;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public ArrayList<JsonObject> getListDto() {
        return listDto;
    }
}
