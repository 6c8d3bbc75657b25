/*
 * A page of a topic's page modules kept as raw JsonObjects, which saveTopicPages reads key by key;
 * totalrecords is a text count beside the inherited int totalcount.
 */
package com.talbevel.app.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One page of a topic's page modules.
 */
public class TopicPageArrayDTOSerialized extends ServerListResponse<JsonObject> {

    @SerializedName("totalrecords")
    public String totalrecords;

    public String getTotalrecords() {
        return totalrecords;
    }
}
