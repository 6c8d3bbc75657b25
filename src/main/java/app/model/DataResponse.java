/*
 * Gson envelope carrying a status string, a message and a UniversityResponse payload under "data".
 * Status and data have getter and setter pairs; message is reached only through its public field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.data.api.model.UniversityResponse;

public class DataResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("data")
    public UniversityResponse data;

    @SerializedName("message")
    public String message;

    public void setData(UniversityResponse data) {
        this.data = data;
    }

    public UniversityResponse getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
