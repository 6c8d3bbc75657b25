package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Container type for a course list response with its total count.
 */
public class CourseSearchResponse {
    @SerializedName("totalcount")
    public int totalCount;

    /**
     * Stays null when the payload has no "data" key, so check for null before iterating.
     */
    @SerializedName("data")
    public ArrayList<CommunityCourse> items = null;

    public ArrayList<CommunityCourse> getItems() {
        return items;
    }

    public void setDataSource(String data_source) {
        // value is not stored
    }

    public void setTotalCount(int total_count) {
        // value is not stored
    }
}
