package com.talbevel.app.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a topic's blocks, with the ids of blocks deleted on the server (comma separated).
 */
public class BlockListArrayDTOSerialized extends ServerListResponse<JsonObject> {

    @SerializedName("totalrecord")
    public String totalrecord;

    @SerializedName("deletedblockids")
    public String deletedblockids;

    public String getTotalrecord() {
        return totalrecord;
    }

    public String getDeletedblockids() {
        return deletedblockids;
    }
}
