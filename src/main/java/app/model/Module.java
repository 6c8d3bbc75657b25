package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member (kid) of the logged-in parent as the site-info reply sends it, with the member's token.
 */
public class Module {

    @SerializedName("id")
    public String id;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("username")
    public String username;

    @SerializedName("token")
    public String token;

    @SerializedName("profileimageurl")
    public String photoUrl;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
