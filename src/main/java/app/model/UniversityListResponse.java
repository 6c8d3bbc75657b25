/*
 * Gson envelope holding a status, a message and a list of University entries read from the
 * singular key "result". count and position have no annotation, so Gson matches them by field
 * name, and position also has a setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UniversityListResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("result")
    public ArrayList<University> results = null;
    public int count;
    @SerializedName("message")
    public String message;
    public int position;

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<University> getResults() {
        return results;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
