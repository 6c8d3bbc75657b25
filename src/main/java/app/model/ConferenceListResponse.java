/*
 * Holds a list of conferences from "data" with the count from "totalcount". totalCount is a
 * primitive int, so a missing key leaves 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConferenceListResponse {

    @SerializedName("totalcount")
    public int totalCount;


    @SerializedName("data")
    public ArrayList<ConferenceDetail> conferences = null;

    public ArrayList<ConferenceDetail> getConferences() {
        return conferences;
    }

    public void setTotalCount(int totalCount) {
    }

    public void setMessage(String message) {
    }
}
