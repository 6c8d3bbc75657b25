package app.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("status")
    public String status;
    /**
     * data stays null when the key is absent. message has no getter or setter and is read through
     * the field.
     */
    @SerializedName("data")
    public ResponseData data;

    @SerializedName("message")
    public String message;

    public void setData(ResponseData data) {
        this.data = data;
    }

    public ResponseData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
