/*
 * Gson maps one page of grade data. The checksum field holds the value from the "checksum" key,
 * while localChecksum is transient and is set only by app code. The rows stay as raw JsonObject
 * items for the caller to read field by field.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One page of grade data: status ("success", "datablank"), the server's checksum, the checksum ResponseParser computed over "data", and the grade rows.
 */
public class ServerRecord {

    @SerializedName("status")
    public String status;

    /**
     * The "resultcode" key is stored as statusCode and is separate from "status".
     */
    @SerializedName("resultcode")
    public String statusCode;

    @SerializedName("checksum")
    public String checksum;

    public transient String localChecksum;

    @SerializedName("totalcount")
    public String totalCount;

    @SerializedName("maxdate")
    public String maxDate;

    /**
     * Data is null when the key is absent, and an empty "data" array gives an empty list.
     */
    @SerializedName("data")
    public ArrayList<JsonObject> data;

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getLocalChecksum() {
        return localChecksum;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public ArrayList<JsonObject> getData() {
        return data;
    }
}
