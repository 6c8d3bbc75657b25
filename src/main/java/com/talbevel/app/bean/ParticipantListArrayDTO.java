package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One page of course participants; maxenroldate is the newest enrolment time in the page.
 */
public class ParticipantListArrayDTO extends ServerListResponse<ParticipantListDTO> {

    @SerializedName("maxenroldate")
    public String maxenroldate;

    public String getMaxenroldateofcurrentchunkdata() {
        return maxenroldate;
    }
}
