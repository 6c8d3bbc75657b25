package app.shared.core.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One page of assignment submissions to grade: status, result code ("-1" when there is nothing), record count and total, and the rows.
 */
public class AssignmentServerDto {

    @SerializedName("status")
    public String status;

    @SerializedName("resultcode")
    public String resultCode;

    @SerializedName("recordcount")
    public String recordCount;

    @SerializedName("totalcount")
    public String totalCount;

    @SerializedName("data")
    public ArrayList<JsonObject> data;

    public String getStatus() {
        return status;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public ArrayList<JsonObject> getData() {
        return data;
    }
}
