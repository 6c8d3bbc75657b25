/*
 * Gson wrapper pairing a list of AttendanceRecord under "data" with a string total from
 * "totalrecords". pageInfo has no annotation, so Gson fills it only from a key named "pageInfo",
 * and it also has a setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeacherAttendanceListResponse {
    @SerializedName("totalrecords")
    public String totalRecords;
    @SerializedName("data")
    public ArrayList<AttendanceRecord> items = null;
    public String pageInfo;

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public ArrayList<AttendanceRecord> getItems() {
        return items;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
