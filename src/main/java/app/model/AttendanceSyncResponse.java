/*
 * Holds one attendance sync reply: a list of AttendanceEntry rows under "data", plus the count,
 * the modified time, the status and a checksum. getItems and getData return the same list object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceSyncResponse {

    @SerializedName("totalcount")
    @Expose
    public Integer totalCount;
    @SerializedName("modifiedtime")
    @Expose
    public Integer modifiedTime;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("data")
    @Expose
    public ArrayList<AttendanceEntry> data = null;

    /**
     * @return The data
     */
    public ArrayList<AttendanceEntry> getData() {
        return data;
    }


    /**
     * @return The modifiedTime
     */
    public Integer getModifiedTime() {
        return modifiedTime;
    }


    /**
     * @return The totalCount
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    @SerializedName("checksum")
    public String checksum;

    public ArrayList<AttendanceEntry> getItems() {
        return data;
    }

    /**
     * Returns 0 when "totalcount" was absent and the field stayed null. For example, a reply
     * without the key gives 0 instead of a NullPointerException from unboxing.
     */
    public int getTotal() {
        return totalCount == null ? 0 : totalCount;
    }

    public String getChecksum() {
        return checksum;
    }
}
