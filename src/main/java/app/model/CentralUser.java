package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user found on the central server.
 */
public class CentralUser {

    @SerializedName("username")
    public String username;

    @SerializedName("email")
    public String email;

    @SerializedName("enrollmentnumber")
    public String enrollmentNumber;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getEnrollmentNumber() {
        return enrollmentNumber;
    }
}
